package javax.media.jai;

// STAND-IN di Java Advanced Imaging (JAI), non servito da alcun registro:
// solo i membri chiamati da solveZo, sopra java.awt.image. Vedi README.

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;

// immagine posta in coordinate immagine: l'origine e' (minX, minY) del raster
public class PlanarImage
{
  protected final Raster raster;
  protected final ColorModel colorModel;

  protected PlanarImage(Raster raster, ColorModel colorModel)
  {
    this.raster=raster;
    this.colorModel=colorModel;
  }

  public static PlanarImage wrapRenderedImage(RenderedImage image)
  {
    // This copies the pixels through getData, while JAI's wrapRenderedImage wraps the image
    // without copying.
    return new PlanarImage(image.getData(), image.getColorModel());
  }

  public ColorModel getColorModel()
  {
    return colorModel;
  }

  public int getWidth()
  {
    return raster.getWidth();
  }

  public int getHeight()
  {
    return raster.getHeight();
  }

  public BufferedImage getAsBufferedImage()
  {
    return getAsBufferedImage(raster.getBounds(), null);
  }

  // i campioni dentro r (coordinate immagine), zero dove r esce dall'immagine
  public BufferedImage getAsBufferedImage(Rectangle r, ColorModel cm)
  {
    if(cm==null)
      cm=colorModel;
    WritableRaster out=raster.createCompatibleWritableRaster(r.width, r.height);
    out.setRect(-r.x, -r.y, raster);
    return new BufferedImage(cm, out, cm.isAlphaPremultiplied(), null);
  }
}
