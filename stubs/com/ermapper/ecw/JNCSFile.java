package com.ermapper.ecw;

// STAND-IN dell'SDK ECW, che nessun registro serve e nessun pacchetto decodifica:
// al posto dell'ECW apre qualsiasi immagine letta da javax.imageio (PNG, TIFF...),
// georeferenziata dal world file accanto (stesso nome, estensione .eww: dimensione
// cella x, due termini di rotazione, dimensione cella y (negativa), x e y
// dell'angolo in alto a sinistra). Vedi README.

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.imageio.ImageIO;

public class JNCSFile
{
  public int numBands;
  public int width;
  public int height;
  public double originX;
  public double originY;
  public double cellIncrementX;
  public double cellIncrementY;

  private BufferedImage image;
  private double viewTLX, viewTLY, viewBRX, viewBRY;
  private int viewWidth, viewHeight, nextLine;

  public JNCSFile(String fileName, boolean progressive) throws JNCSException
  {
    try {
      image=ImageIO.read(new File(fileName));
      List<String> world=Files.readAllLines(Paths.get(fileName.replaceFirst("\\.[^./]*$", "")+".eww"));
      cellIncrementX=Double.parseDouble(world.get(0).trim());
      cellIncrementY=Double.parseDouble(world.get(3).trim());
      originX=Double.parseDouble(world.get(4).trim());
      originY=Double.parseDouble(world.get(5).trim());
    } catch (Exception e) {
      throw new JNCSException(fileName+": "+e);
    }
    if(image==null)
      throw new JNCSException(fileName+": immagine non leggibile");
    numBands=image.getRaster().getNumBands();
    width=image.getWidth();
    height=image.getHeight();
  }

  // la finestra del mondo da leggere come height righe di width pixel
  public void setView(int nBands, int[] bandList, double worldTLX, double worldTLY,
                      double worldBRX, double worldBRY, int width, int height)
  {
    // nBands and bandList are ignored: each line comes back as packed RGB of all bands, while the
    // SDK reads only the bands listed.
    viewTLX=worldTLX;
    viewTLY=worldTLY;
    viewBRX=worldBRX;
    viewBRY=worldBRY;
    viewWidth=width;
    viewHeight=height;
    nextLine=0;
  }

  public int getPercentComplete()
  {
    return viewWidth>0?100:0;
  }

  // la riga successiva della vista, RGB impacchettati, pixel piu' vicino
  public void readLineRGBA(int[] rgba)
  {
    double y=viewTLY+(nextLine++ +0.5)*(viewBRY-viewTLY)/viewHeight;
    int row=Math.min(Math.max((int)Math.floor((y-originY)/cellIncrementY), 0), height-1);
    for(int i=0;i<viewWidth;i++)
    {
      double x=viewTLX+(i+0.5)*(viewBRX-viewTLX)/viewWidth;
      int col=Math.min(Math.max((int)Math.floor((x-originX)/cellIncrementX), 0), width-1);
      rgba[i]=image.getRGB(col, row);
    }
  }

  public void close(boolean freeCache)
  {
    image=null;
  }
}
