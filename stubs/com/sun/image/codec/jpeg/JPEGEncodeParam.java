package com.sun.image.codec.jpeg;

// STAND-IN del codec JPEG di Sun: la qualita' di compressione. Vedi README.

public class JPEGEncodeParam
{
  float quality=0.75f;

  public void setQuality(float quality, boolean forceBaseline)
  {
    // forceBaseline is ignored, unlike Sun's codec.
    this.quality=quality;
  }
}
