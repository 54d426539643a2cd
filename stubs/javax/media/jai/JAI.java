package javax.media.jai;

// STAND-IN di JAI: le operazioni usate da solveZo, eseguite subito con
// java.awt.image e javax.imageio. Vedi README.

import com.sun.media.jai.codec.PNGEncodeParam;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public final class JAI
{
  // "fileload" (percorso del file) e "BMP" (stream): decodifica con javax.imageio
  public static RenderedOp create(String opName, Object param)
  {
    BufferedImage img;
    try {
      if(opName.equals("fileload"))
        img=ImageIO.read(new File((String)param));
      else if(opName.equals("BMP"))
        img=ImageIO.read((InputStream)param);
      else
        throw new IllegalArgumentException(opName);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    if(img==null)
      throw new IllegalArgumentException(opName+": formato non leggibile "+param);
    return new RenderedOp(img.getRaster(), img.getColorModel());
  }

  // "scale", "border", "translate"
  public static RenderedOp create(String opName, ParameterBlock pb)
  {
    // Each operation reads only its numeric parameters: an interpolation given to scale or
    // translate, or a BorderExtender given to border, is ignored, whereas JAI applies it;
    // translate also rounds its offsets to whole pixels, while JAI interpolates fractional ones.
    PlanarImage src=(PlanarImage)pb.getSource(0);
    Raster s=src.raster;
    WritableRaster d;
    if(opName.equals("scale"))
    { // vicino piu' prossimo
      float sx=pb.getFloatParameter(0), sy=pb.getFloatParameter(1);
      float tx=pb.getFloatParameter(2), ty=pb.getFloatParameter(3);
      d=s.createCompatibleWritableRaster(Math.round(s.getMinX()*sx+tx), Math.round(s.getMinY()*sy+ty),
                                         Math.round(s.getWidth()*sx), Math.round(s.getHeight()*sy));
      int[] pixel=null;
      for(int y=d.getMinY();y<d.getMinY()+d.getHeight();y++)
      {
        int ys=Math.min(Math.max((int)Math.floor((y+0.5-ty)/sy), s.getMinY()), s.getMinY()+s.getHeight()-1);
        for(int x=d.getMinX();x<d.getMinX()+d.getWidth();x++)
        {
          int xs=Math.min(Math.max((int)Math.floor((x+0.5-tx)/sx), s.getMinX()), s.getMinX()+s.getWidth()-1);
          pixel=s.getPixel(xs, ys, pixel);
          d.setPixel(x, y, pixel);
        }
      }
    }
    else if(opName.equals("border"))
    { // bordi a zero, i pixel tengono le loro coordinate
      int left=pb.getIntParameter(0), right=pb.getIntParameter(1);
      int top=pb.getIntParameter(2), bottom=pb.getIntParameter(3);
      d=s.createCompatibleWritableRaster(s.getMinX()-left, s.getMinY()-top,
                                         s.getWidth()+left+right, s.getHeight()+top+bottom);
      d.setRect(s);
    }
    else if(opName.equals("translate"))
      return new RenderedOp(s.createTranslatedChild(s.getMinX()+Math.round(pb.getFloatParameter(0)),
                                                    s.getMinY()+Math.round(pb.getFloatParameter(1))), src.colorModel);
    else
      throw new IllegalArgumentException(opName);
    return new RenderedOp(d, src.colorModel);
  }

  // "Overlay" (i limiti di source0, i pixel di source1 dove lo copre) e "or"
  public static RenderedOp create(String opName, PlanarImage source0, PlanarImage source1)
  {
    Raster s0=source0.raster, s1=source1.raster;
    WritableRaster d;
    if(opName.equals("Overlay"))
    {
      d=s0.createCompatibleWritableRaster(s0.getMinX(), s0.getMinY(), s0.getWidth(), s0.getHeight());
      d.setRect(s0);
      d.setRect(s1);
    }
    else if(opName.equals("or"))
    {
      Rectangle r=s0.getBounds().intersection(s1.getBounds());
      d=s0.createCompatibleWritableRaster(r.x, r.y, r.width, r.height);
      int[] p0=null, p1=null;
      for(int y=r.y;y<r.y+r.height;y++)
        for(int x=r.x;x<r.x+r.width;x++)
        {
          p0=s0.getPixel(x, y, p0);
          p1=s1.getPixel(x, y, p1);
          for(int b=0;b<p0.length;b++)
            p0[b]|=p1[b];
          d.setPixel(x, y, p0);
        }
    }
    else
      throw new IllegalArgumentException(opName);
    return new RenderedOp(d, source0.colorModel);
  }

  // "encode": i campioni come indici di una PNG a tavolozza, con javax.imageio
  public static RenderedOp create(String opName, RenderedImage image, Object stream, Object format, Object param)
  {
    if(!opName.equals("encode"))
      throw new IllegalArgumentException(opName);
    // The cast to Palette makes any other PNGEncodeParam kind fail here, while JAI's encode also
    // accepts gray or RGB parameters.
    PNGEncodeParam.Palette png=(PNGEncodeParam.Palette)param;
    int[] palette=png.getPalette();
    byte[] transparency=png.getPaletteTransparency();
    int n=palette.length/3;
    byte[] r=new byte[n], g=new byte[n], b=new byte[n], a=new byte[n];
    for(int i=0;i<n;i++)
    {
      r[i]=(byte)palette[3*i];
      g[i]=(byte)palette[3*i+1];
      b[i]=(byte)palette[3*i+2];
      a[i]=(transparency!=null&&i<transparency.length)?transparency[i]:(byte)255;
    }
    IndexColorModel cm=new IndexColorModel(png.getBitDepth(), n, r, g, b, a);
    WritableRaster d=cm.createCompatibleWritableRaster(image.getWidth(), image.getHeight());
    Raster data=image.getData();
    d.setRect(-data.getMinX(), -data.getMinY(), data);
    try {
      ImageIO.write(new BufferedImage(cm, d, false, null), (String)format, (OutputStream)stream);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return new RenderedOp(data, image.getColorModel());
  }
}
