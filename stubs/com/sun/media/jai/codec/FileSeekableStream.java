package com.sun.media.jai.codec;

// STAND-IN del codec di JAI: uno stream sul file, letto da JAI.create("BMP", ...). Vedi README.

import java.io.FileInputStream;
import java.io.IOException;

/**
 * This is a plain FileInputStream with no seeking, unlike JAI's.
 */
public class FileSeekableStream extends FileInputStream
{
  public FileSeekableStream(String name) throws IOException
  {
    super(name);
  }
}
