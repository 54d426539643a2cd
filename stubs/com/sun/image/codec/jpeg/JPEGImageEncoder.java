package com.sun.image.codec.jpeg;

// STAND-IN del codec JPEG di Sun: codifica con il writer JPEG di javax.imageio. Vedi README.

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder
{
  private final OutputStream dest;

  JPEGImageEncoder(OutputStream dest)
  {
    this.dest=dest;
  }

  public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException
  {
    ImageWriter writer=ImageIO.getImageWritersByFormatName("jpeg").next();
    ImageWriteParam wp=writer.getDefaultWriteParam();
    wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
    // Only the quality reaches the writer; the forceBaseline flag passed to setQuality is dropped,
    // whereas Sun's codec honoured it.
    wp.setCompressionQuality(param.quality);
    try (ImageOutputStream out=ImageIO.createImageOutputStream(dest)) {
      writer.setOutput(out);
      writer.write(null, new IIOImage(image, null, null), wp);
    } finally {
      writer.dispose();
    }
  }
}
