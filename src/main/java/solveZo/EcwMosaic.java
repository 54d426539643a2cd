/*
 * Assembles an RGB image of a world-coordinate window from ECW files listed in a '|'-separated
 * string, and can encode an image as JPEG bytes. The window and the output width fix a pixel size.
 * Each file is clipped to the window, read through the ECW library at the coarser of its own cell
 * size and the output pixel size, and copied row by row into the shared output at its offset. A
 * file that fails is reported on standard output and skipped, and it is closed before the next one
 * is opened.
 */
package solveZo;

import com.ermapper.ecw.JNCSException;
import com.ermapper.ecw.JNCSFile;
import com.ermapper.ecw.JNCSInvalidSetViewException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.StringTokenizer;

public class EcwMosaic
{
  public static byte[] EcwMosaicToJPegByteArray(BufferedImage theImage,float JPegQuality) throws Exception
  {
    ByteArrayOutputStream  JPEGBuffer = new ByteArrayOutputStream();
    DataOutputStream TheJPEGStream=new DataOutputStream(JPEGBuffer);         //open the stream
    JPEGEncodeParam jparam = JPEGCodec.getDefaultJPEGEncodeParam(theImage);
    // Quality is applied only within 0 to 1. Any other value keeps the encoder's default for the
    // image.
    if((JPegQuality>=0)&&(JPegQuality<=1))
      jparam.setQuality(JPegQuality,false);
    JPEGImageEncoder Encoder = JPEGCodec.createJPEGEncoder(TheJPEGStream);
    Encoder.encode(theImage, jparam);
    TheJPEGStream.flush();                                     //send output to stream
    return JPEGBuffer.toByteArray();
  }


  public static BufferedImage GetEcwMosaic(String FileNameList,int Width,double x1,double y1,double x2,double y2) throws Exception
  {
    return GetEcwMosaic(FileNameList,Width,x1,y1,x2,y2,Color.black);
  }

  /**
   * Costruisce un'immagine Rgb con tutta la parte dei file ecw che cade nell'area richiesta
   * @param FileNameList String - nomi dei file ECW separati da |
   * @param Width int - larghezza dell'immagine
   * @param x1 double - estremo in x1 dell'area
   * @param y1 double - estremo in y1 dell'area
   * @param x2 double - estremo in x2 dell'area
   * @param y2 double - estremo in y2 dell'area
   * @param backColor Color - colore dello sfondo
   * @return BufferedImage - imagine Rgb contenente la parte dei file ECW
   */
  public static BufferedImage GetEcwMosaic(String FileNameList,int Width,double x1,double y1,double x2,double y2,Color backColor) throws Exception
  {
    // The swaps make x1,y1 the lower-left corner and x2,y2 the upper-right corner, which the
    // clipping below relies on.
    if(x2<x1)
    {
      double Temp=x2;
      x2=x1;
      x1=Temp;
    }
    if(y2<y1)
    {
      double Temp=y2;
      y2=y1;
      y1=Temp;
    }
    double dDestAspect=(x2-x1)/(y2-y1);
    if(dDestAspect<0)
      dDestAspect=-dDestAspect;
    // Height keeps the window's aspect. For example, a 1000 by 500 window at Width 800 gives
    // aspect 2, Height 400, and pvX = pvY = 1.25 world units per pixel.
    int Height=(int)(Width/dDestAspect);//calcolo dell'altezza in pixel
    double pvX=(x2-x1)/Width;
    double pvY=(y2-y1)/Height;

    BufferedImage ecwImage=new BufferedImage(Width,Height,BufferedImage.TYPE_INT_RGB);
    // A new TYPE_INT_RGB image starts black, so a fill is needed only for another background.
    // Areas that no file covers keep this colour.
    if(backColor.getRGB()!=Color.black.getRGB())
    {
      Graphics g=ecwImage.createGraphics();
      Color oldColor=g.getColor();
      g.setColor(backColor);
      g.fillRect(0,0,Width,Height);
      g.setColor(oldColor);
    }

    int pRGBArray[]=new int[Width];
    StringTokenizer stk=new StringTokenizer(FileNameList,"|");
    while(stk.hasMoreTokens())
    {
      JNCSFile ecwFile=null;
      try
      {
        String fileName=stk.nextToken();
        ecwFile=new JNCSFile(fileName,false);
        int[] bandlist=new int[ecwFile.numBands];
        for(int i=0;i<ecwFile.numBands;i++)
          bandlist[i]=i;
        double dWorldTLX=ecwFile.originX;
        double dWorldTLY=ecwFile.originY;
        // The code treats cellIncrementY as negative, so originY is the top edge and dWorldBRY
        // lies below it.
        double dWorldBRX=ecwFile.originX+(ecwFile.width-1)*ecwFile.cellIncrementX;
        double dWorldBRY=ecwFile.originY+(ecwFile.height-1)*ecwFile.cellIncrementY;
        String WhereIs="";
        if(dWorldTLX<x1)// fuori sx ?
        {
          WhereIs=WhereIs+"L";
          dWorldTLX=x1;
        }
        if(dWorldTLY>y2)// fuori up ?
        {
          WhereIs=WhereIs+"T";
          dWorldTLY=y2;
        }
        if(dWorldBRX>x2)// fuori dx ?
        {
          WhereIs=WhereIs+"R";
          dWorldBRX=x2;
        }
        if(dWorldBRY<y1)// fuori down ?
        {
          WhereIs=WhereIs+"B";
          dWorldBRY=y1;
        }
        // The view is loaded at the coarser of the output pixel size and the file's cell size. In
        // the example, with pvX 1.25 and a 500-unit span, 2-unit cells give LoadWidth 250 against
        // DestWidth 400, while 0.5-unit cells give 400 for both.
        int LoadWidth=(int)((dWorldBRX-dWorldTLX)/Math.max(pvX,ecwFile.cellIncrementX));
        int LoadHeight=(int)((dWorldTLY-dWorldBRY)/Math.max(pvY,-ecwFile.cellIncrementY));
        int DestWidth=(int)((dWorldBRX-dWorldTLX)/pvX);
        int DestHeight=(int)((dWorldTLY-dWorldBRY)/pvY);
        int DestX=(int)((dWorldTLX-x1)/pvX);
        int DestY=(int)((y2-dWorldTLY)/pvY);
        int ReadLine=-1;
        if((LoadWidth>0)&&(LoadHeight>0))
        {
          ecwFile.setView(ecwFile.numBands,bandlist,dWorldTLX,dWorldTLY,dWorldBRX,dWorldBRY,LoadWidth,LoadHeight);
          int perc=ecwFile.getPercentComplete();
          // The loop polls every 100 ms until getPercentComplete reaches 100, so lines are read
          // only after the view has finished loading.
          while(perc<100)
          {
            Thread.sleep(100);
            perc=ecwFile.getPercentComplete();
          }
          for(int line=0;(line<DestHeight)&&((DestY+line)<Height);line++)
          {
            int SourceLine;
            if(pvY<-ecwFile.cellIncrementY)
            {
              SourceLine=(int)((line/-ecwFile.cellIncrementY)*pvY);
            }
            else
              SourceLine=line;
            if(SourceLine!=ReadLine)// leggo la riga dal file
              ecwFile.readLineRGBA(pRGBArray);
            ReadLine=SourceLine;
            // Unequal widths mean the view was loaded coarser than the output. In that case each
            // output column picks source column column*pvX/cellIncrementX, for example column 8 to
            // column 5 in the case above. Otherwise the whole row is copied in one call.
            if(DestWidth!=LoadWidth)
              for(int column=0;column<DestWidth;column++) {
                int SourceCol=(int)((column/ecwFile.cellIncrementX)*pvX);
                ecwImage.setRGB(DestX+column,DestY+line,1,1,pRGBArray,SourceCol,1);
              }
            else
              ecwImage.setRGB(DestX,DestY+line,DestWidth,1,pRGBArray,0,LoadWidth);
          }

        }
      }
      catch (JNCSInvalidSetViewException e)
      {
        System.out.println("ECW ERROR:"+e.getMessage());
      }
      catch (JNCSException e)
      {
        System.out.println("ECW ERROR:"+e.getMessage());
      }
      catch (Exception e)
      {
        System.out.println("Generic Exception:"+(e.getMessage()));
        e.printStackTrace();
      }
      finally
      {
        if(ecwFile!=null)
          ecwFile.close(true);
      }
    }

    return ecwImage;

  }

  public static double[] GetECWInfo(String Filename)
  {
      // The array holds originX, originY, the far corner as origin plus cell increment times cell
      // count, then width and height in cells. A JNCSException returns null instead.
      double[] RetVal=new double[6];

      try
      {
        JNCSFile ecwFile = new JNCSFile(Filename,false);
        RetVal[4]=ecwFile.width;
        RetVal[5]=ecwFile.height;
        RetVal[0]=ecwFile.originX;
        RetVal[1]=ecwFile.originY;
        RetVal[2]=ecwFile.originX+(ecwFile.cellIncrementX*ecwFile.width);
        RetVal[3]=ecwFile.originY+(ecwFile.cellIncrementY*ecwFile.height);
        ecwFile.close(true);
        return RetVal;
      }
      catch (JNCSException e)
      {
        System.out.println("ECW ERROR:"+e.getMessage());
        return null;
      }
  }

}
