package com.sun.image.codec.jpeg;

// STAND-IN del vecchio codec JPEG di Sun (uscito dal JDK con Java 7):
// scrive con il writer JPEG di javax.imageio. Vedi README.

import java.awt.image.BufferedImage;
import java.io.OutputStream;

public class JPEGCodec
{
  public static JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image)
  {
    // The image is ignored, unlike Sun's codec, which fitted the param to it.
    return new JPEGEncodeParam();
  }

  public static JPEGImageEncoder createJPEGEncoder(OutputStream dest)
  {
    return new JPEGImageEncoder(dest);
  }
}
