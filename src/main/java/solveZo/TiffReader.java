/*
 * Cuts a world-coordinate window out of TIFF images georeferenced by .tfw world files, scaled to a
 * requested pixel width. For each '|'-separated file, LoadGeoTiffData fills LeftX, TopY, PixValX
 * and PixValY, and the caller at once turns the window into pixel offsets from them. These fields
 * are therefore per-file scratch state on the instance. loadTiff scales a file and pads or shifts
 * it so the window starts where expected, and createTiffPortion crops it. colortiffArea stacks
 * colour files with JAI Overlay, while monotiffAreaToPngStream merges files with a bitwise or and
 * encodes a 1-bit PNG.
 */
package solveZo;

import com.sun.media.jai.codec.PNGEncodeParam;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

public class TiffReader
{


//carica i dati del world file associato alle immagini TIFF
    public double LeftX=0.0;
    public double TopY=0.0;
    public double PixValX=0.0;
    public double PixValY=0.0;

    public void LoadGeoTiffData(String nameImage) throws IOException,FileNotFoundException
    {
        String TFWFile=tfwFileName(nameImage);
        boolean readOk=readTfwFile(TFWFile);
        // The fields are reset only when readTfwFile reports failure. A missing or malformed file
        // throws from readTfwFile instead.
        if(!readOk)//il file TFW non è stato letto
        {
          LeftX=0.0;
          TopY=0.0;
          PixValX=0.0;
          PixValY=0.0;
        }
    }


    /**
     * Deletes characters from the end up to and including the last '.', then appends the
     * world-file extension, so "maps/a.tif" becomes "maps/a.tfw". A name with no '.' runs the
     * index below zero and throws.
     */
    private String tfwFileName(String nameImage){
      StringBuffer strFile = new StringBuffer(nameImage);

      int index = strFile.length()-1;
      char car = strFile.charAt(index);
      strFile.deleteCharAt(index);

      while (car != '.'){
          index--;
          car = strFile.charAt(index);
          strFile.deleteCharAt(index);
      }

      String nameTFW = strFile.toString();
      nameTFW = nameTFW+".tfw";

      return nameTFW;
    }

    private boolean readTfwFile(String TFWFile) throws IOException, FileNotFoundException
    {
      RandomAccessFile FileTFW = new RandomAccessFile(TFWFile,"r");
      String line;

      //container dei dati del tfw
      //lettura dei dati nell'ordine
      // x pixel size
      // rotation terms,always 0
      // rotation terms,always 0
      // y pixel size
      // left edge x-coord in map units
      // upper edge y-coord in map units

      line = FileTFW.readLine();
      // Of the six lines, in the order listed above, only the first, fourth, fifth and sixth are
      // parsed. The two rotation lines are read and discarded.
      PixValX = (Double.valueOf(line)).doubleValue();
      line = FileTFW.readLine();
      line = FileTFW.readLine();
      line = FileTFW.readLine();
      PixValY = (Double.valueOf(line)).doubleValue();
      line = FileTFW.readLine();
      LeftX = (Double.valueOf(line)).doubleValue();
      line = FileTFW.readLine();
      TopY = (Double.valueOf(line)).doubleValue();
      FileTFW.close();
      return true;
    }


    
    public BufferedImage colortiffArea(String FileName,int Width,double x1,double y1,double x2,double y2) throws IOException,FileNotFoundException
    {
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
      int Height=(int)(Width/dDestAspect);//calcolo dell'altezza in pixel

      BufferedImage retImage=null;
      StringTokenizer fileList=new StringTokenizer(FileName,"|");
      while(fileList.hasMoreTokens())
      {
        FileName=fileList.nextToken();
        if(!FileName.equals(""))
        {
          try{
            //lettura dati world file e calcolo del box esportazione
            LoadGeoTiffData(FileName);
            // The window edges become source pixel coordinates. For example, LeftX 1000, PixValX
            // 0.5, x1 1100 and x2 1300 give xs1 200 and xs2 600, and TopY 5000, PixValY -0.5 and
            // y2 4900 give ys2 200.
            double xs1=(x1-LeftX)/PixValX;
            double ys1=(y1-TopY)/PixValY;
            double xs2=(x2-LeftX)/PixValX;
            double ys2=(y2-TopY)/PixValY;
            // Scale is output pixels per source pixel: 200/400 = 0.5 for Width 200 above.
            // Multiplying by it makes xs1 and ys2 the window's top-left in the scaled image, here
            // (100, 100), rounded to the nearest pixel below.
            double Scale=Width/(xs2-xs1);// fattore di scala
            xs1=xs1*Scale;
            ys2=ys2*Scale;

            // The first file is padded and cropped to exactly Width by Height, and its bounds then
            // frame every later overlay.
            if(retImage==null)// carica la prima immagine
              retImage=createTiffPortion(FileName,Scale,(int)(xs1+0.5),(int)(ys2+0.5),Width,Height,true);
            else
            {// overlaya la parte di immagine successiva
              // Later files are scaled and translated so the window's top-left sits at 0,0.
              // Overlay then draws them over the accumulated image within its bounds.
              RenderedOp tempImage=loadTiff(FileName,Scale,(int)(xs1+0.5),(int)(ys2+0.5),Width,Height,false);

              if(tempImage!=null)
              { //calcolo della parte visibile dell'immagine TIFF

                PlanarImage img1 = PlanarImage.wrapRenderedImage(retImage);
                //SOVRAPPOSIZIONE delle immagini

                RenderedOp dst = JAI.create("Overlay",img1,tempImage);
                retImage=dst.getAsBufferedImage();
              }

            }
          }
          catch (Exception e)
          {
            // A file that fails is reported and skipped, so the remaining files can still
            // contribute.
            System.out.println(e.getMessage());
          }
        }
      }
      if(retImage==null) // nessuna immagine valida
        retImage=new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
      return retImage;      
    }



    public byte[] monotiffAreaToPngStream(String FileName,int Width,double x1,double y1,double x2,double y2,Color ForeColor) throws IOException,FileNotFoundException
    {
      String errorMsg="";
      boolean AllRight=true;
      ByteArrayOutputStream  PNGBuffer = new ByteArrayOutputStream();
      DataOutputStream ThePNGStream=new DataOutputStream(PNGBuffer);         //open the stream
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
      int Height=(int)(Width/dDestAspect);//calcolo dell'altezza in pixel

      BufferedImage retImage=null;
      StringTokenizer fileList=new StringTokenizer(FileName,"|");
      while(fileList.hasMoreTokens())
      {
        FileName=fileList.nextToken();
        if(!FileName.equals(""))
        {
          //lettura dati world file e calcolo del box esportazione
          LoadGeoTiffData(FileName);
          double xs1=(x1-LeftX)/PixValX;
          double ys1=(y1-TopY)/PixValY;
          double xs2=(x2-LeftX)/PixValX;
          double ys2=(y2-TopY)/PixValY;
          double Scale=Width/(xs2-xs1);// fattore di scala
          xs1=xs1*Scale;
          ys2=ys2*Scale;

          // Each file is cropped with padding to the same Width by Height, so the or lines pixels
          // up one to one. A pixel set in any file is set in the merged image.
          BufferedImage tempImage= createTiffPortion(FileName,Scale,(int)(xs1+0.5),(int)(ys2+0.5),Width,Height,true);

          if(retImage==null)// carica la prima immagine
            retImage=tempImage;
          else if(tempImage!=null)
          {// overlaya la parte di immagine successiva
            //calcolo della parte visibile dell'immagine TIFF

            PlanarImage img1 = PlanarImage.wrapRenderedImage(retImage);
            PlanarImage img2 = PlanarImage.wrapRenderedImage(tempImage);
            RenderedOp dst = JAI.create("or",img1,img2);
            retImage=dst.getAsBufferedImage();
          }

        }
      }
      if(retImage==null) // nessuna immagine valida
      {
        AllRight=false;
        errorMsg="File not found.";
      }
      else
      {
        try
        {
          PNGEncodeParam.Palette pngparam = new PNGEncodeParam.Palette();
          pngparam.setBitDepth(1);
          // This is the same 1-bit palette as the DWG output: index 0 is white and fully
          // transparent, and index 1 is the foreground colour and opaque.
          pngparam.setPalette(new int[]{255,255,255,ForeColor.getRed(),ForeColor.getGreen(),ForeColor.getBlue()});
          pngparam.setPaletteTransparency(new byte[]{0,-1});
          JAI.create("encode",retImage,ThePNGStream,"PNG",pngparam);
          ThePNGStream.flush();              //send output to stream
        }
        catch (java.io.IOException e)
        {
          AllRight=false;
          errorMsg=e.getMessage();
        }
      }
      // Null means either that no file gave an image or that encoding failed.
      if(!AllRight)                              //if error
        return null;
      return PNGBuffer.toByteArray();
    }



private static BufferedImage createTiffPortion(String nameImage, double scale, int x1, int y1, int w, int h, boolean addBorders)
{
      try
      {
          RenderedOp theTiff=loadTiff(nameImage,scale,x1,y1,w,h,addBorders);
          Rectangle portion=new Rectangle(x1,y1,w,h);
          // With borders, the window lies at (x1, y1) in the padded image's coordinates. Without
          // them, loadTiff has already translated it to 0,0.
          if(addBorders==false)
          {
            portion.x=0;
            portion.y=0;
          }

          if(theTiff!=null)
          {
            // A zero or negative size returns the whole image instead of a crop. Any failure
            // returns null.
            if((w>0)&&(h>0))
               return  theTiff.getAsBufferedImage(portion,null);
            else
               return  theTiff.getAsBufferedImage();
          }
      }
      catch (Exception e)
      {
        System.out.println(e.getMessage());
      }
      return null;
}

private static RenderedOp loadTiff(String nameImage,double scale,int x1,int y1,int w,int h, boolean addBorders)
{
  RenderedOp result=null;
  try {
        int BorderX=0;
        int BorderY=0;
        int BorderX2=0;
        int BorderY2=0;
        // Left and top padding equal how far the window starts before the scaled image, so x1 -20
        // gives 20 columns. Right and bottom padding, set below, cover how far x1+w and y1+h run
        // past its size.
        if (x1<0) BorderX=-x1;
        if (y1<0) BorderY=-y1;

        PlanarImage image=JAI.create("fileload",nameImage);
        // Images between 1 and 24 bits per pixel are redrawn into an RGB image. 1-bit images and
        // images of 24 bits or more pass through unchanged.
        if((image.getColorModel().getPixelSize()>1)&&(image.getColorModel().getPixelSize()<24))
        {//metodo alternativo per le immagini planari 8 e 16 bit
          BufferedImage temp=new BufferedImage(image.getWidth(),image.getHeight(),BufferedImage.TYPE_INT_RGB);
          temp.getGraphics().drawImage(image.getAsBufferedImage(),0,0,null);
          image=PlanarImage.wrapRenderedImage(temp);
        }
        
        ParameterBlock pb;

        pb=new ParameterBlock();
        pb.addSource(image);
        // The same factor is used for both axes with no translation, so the image keeps its
        // aspect.
        pb.add(new Float(scale));
        pb.add(new Float(scale));
        pb.add(new Float(0.0f));
        pb.add(new Float(0.0f));
        result=JAI.create("scale",pb);

        if(w+x1>result.getWidth())
        {
          BorderX2=(w+x1-result.getWidth());
        }
        if(h+y1>result.getHeight())
        {
          BorderY2=(h+y1-result.getHeight());
        }
        if((BorderX>0)||(BorderY>0)||(BorderX2>0)||(BorderY2>0))
        {
          if(addBorders)
          {
            pb=new ParameterBlock();
            pb.addSource(result);
            pb.add(BorderX);
            pb.add(BorderX2);
            pb.add(BorderY);
            pb.add(BorderY2);
            // JAI's border operation extends the bounds outward, so the padded image starts at
            // negative coordinates and the crop rectangle falls within it.
            result=JAI.create("border",pb);
          }
        }
        if((addBorders==false)&&(!((x1==0)&&(y1==0))))
        { // SE NON SONO AGGIUNTI I BORDI ALLORA VA SPOSTATA L'IMMAGINE SU 0,0
          pb=new ParameterBlock();
          pb.addSource(result);
          pb.add((float)-x1);
          pb.add((float)-y1);
          result=JAI.create("translate",pb);
        }
  } catch (Exception e) {
      // On failure, the message is printed and whatever result was built so far is returned; it is
      // null if loading or scaling failed.
      System.out.println(e.getMessage());
  }
      return result;
}






}
