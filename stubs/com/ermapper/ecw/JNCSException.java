package com.ermapper.ecw;

// STAND-IN dell'SDK ECW (libreria nativa, non servita da alcun registro). Vedi README.

public class JNCSException extends Exception
{
  public JNCSException(String message)
  {
    super(message);
  }
}
