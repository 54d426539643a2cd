package javax.media.jai;

// STAND-IN di JAI: il risultato di JAI.create, gia' calcolato. Vedi README.

import java.awt.image.ColorModel;
import java.awt.image.Raster;

public class RenderedOp extends PlanarImage
{
  RenderedOp(Raster raster, ColorModel colorModel)
  {
    super(raster, colorModel);
  }
}
