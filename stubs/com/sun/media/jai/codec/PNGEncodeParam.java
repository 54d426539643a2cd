package com.sun.media.jai.codec;

// STAND-IN del codec di JAI: i parametri di una PNG a tavolozza,
// letti da JAI.create("encode", ...). Vedi README.

public class PNGEncodeParam
{
  public static class Palette
  {
    private int bitDepth=8;
    private int[] palette;
    private byte[] paletteTransparency;

    /**
     * There is no check for 1, 2, 4 or 8, unlike JAI's Palette.
     */
    public void setBitDepth(int bitDepth)
    {
      this.bitDepth=bitDepth;
    }

    public int getBitDepth()
    {
      return bitDepth;
    }

    // terne r,g,b
    public void setPalette(int[] palette)
    {
      this.palette=palette;
    }

    public int[] getPalette()
    {
      return palette;
    }

    // alfa di ogni voce
    public void setPaletteTransparency(byte[] alpha)
    {
      paletteTransparency=alpha;
    }

    public byte[] getPaletteTransparency()
    {
      return paletteTransparency;
    }
  }
}
