package com.ermapper.ecw;

// STAND-IN dell'SDK ECW. Vedi README.

public class JNCSInvalidSetViewException extends JNCSException
{
  public JNCSInvalidSetViewException(String message)
  {
    super(message);
  }
}
