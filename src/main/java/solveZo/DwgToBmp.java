/*
 * Turns a DWG drawing into raster output through a native library that is loaded once, when the
 * class is first used. dwgExt reports the drawing's extents, and readExt parses them into the four
 * public fields. dwgToBmp renders a world window to a temporary BMP file. GetDwgArea decodes that
 * BMP with JAI, reduces it to a palette of white and the drawing colour, and deletes the file.
 * DwgAreaToPngByteArray then packs such an image as a 1-bit PNG in memory.
 */
package solveZo;

import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.PNGEncodeParam;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.StringTokenizer;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;

public class DwgToBmp
{
  public static native String dwgToBmp(String filename,double width,double height,double x1,double y1,double x2,double y2,int red,int green,int blue);
  public static native String dwgExt(String filename);
  public double xMin;
  public double yMin;
  public double xMax;
  public double yMax;

  static
  {
    System.loadLibrary("DwgToBmpJNI2");
  }

  public void readExt(String filename)
  {
    xMin=0;
    yMin=0;
    xMax=0;
    yMax=0;
    // The fields are zeroed first, so a failing native call leaves all four at zero. The native
    // result holds four numbers split on '|', in the order xMin, yMin, xMax, yMax. If there are
    // fewer tokens, nextToken throws.
    String ext=dwgExt(filename);
    StringTokenizer st=new StringTokenizer(ext,"|");
    xMin=(Double.valueOf(st.nextToken())).doubleValue();
    yMin=(Double.valueOf(st.nextToken())).doubleValue();
    xMax=(Double.valueOf(st.nextToken())).doubleValue();
    yMax=(Double.valueOf(st.nextToken())).doubleValue();
  }


    public static byte[] DwgAreaToPngByteArray(BufferedImage theImage,Color ForeColor) throws Exception
    {
        ByteArrayOutputStream  PNGBuffer = new ByteArrayOutputStream();
        DataOutputStream       ThePNGStream=new DataOutputStream(PNGBuffer);         //open the stream
        PNGEncodeParam.Palette  pngparam = new PNGEncodeParam.Palette();
        pngparam.setBitDepth(1);
        // Palette index 0 is white and index 1 is the foreground colour. The transparency table
        // makes index 0 fully transparent and index 1 opaque, so only the drawn pixels show.
        pngparam.setPalette(new int[]{255,255,255,ForeColor.getRed(),ForeColor.getGreen(),ForeColor.getBlue()});
        pngparam.setPaletteTransparency(new byte[]{0,-1});
        JAI.create("encode",theImage,ThePNGStream,"PNG",pngparam);
        ThePNGStream.flush();                                     //send output to stream
        return PNGBuffer.toByteArray();
    }





  // get the DWG area as a two-colour indexed image
  public static BufferedImage GetDwgArea(String FileName,double Width,double Height,double x1,double y1,double x2,double y2,int dwgRed, int dwgGreen,int dwgBlue) throws Exception
  {
    String BmpFilename="";
    BufferedImage retImage=null;
    BmpFilename=dwgToBmp(FileName,Width,Height,x1,y1,x2,y2,dwgRed,dwgGreen,dwgBlue);
    // An empty name from the native call means no BMP was produced, and the method then returns
    // null.
    if(!BmpFilename.equals(""))
    {
      // Create an input stream on the requested file
      RenderedOp image=null;
      FileSeekableStream BmpStream=new FileSeekableStream(BmpFilename);

      // Create an operator to decode the BMP
      image=JAI.create("BMP", BmpStream);

      retImage=image.getAsBufferedImage();
      BmpStream.close();

      byte[] r = {(byte)255,(byte)dwgRed};
      byte[] g = {(byte)255,(byte)dwgGreen};
      byte[] b = {(byte)255,(byte)dwgBlue};
      // Drawing the decoded BMP into this 1-bit, two-entry indexed image maps each pixel to either
      // white or the drawing colour.
      IndexColorModel cm = new IndexColorModel(1, 2, r, g, b);
      BufferedImage temp = new BufferedImage(retImage.getWidth(),
                                    retImage.getHeight(),
                                    BufferedImage.TYPE_BYTE_INDEXED, cm);
      // Write the image to the destination and convert in the process.
      temp.getGraphics().drawImage(retImage, 0, 0, null);
      retImage=temp;

    }
    if(!BmpFilename.equals(""))//cancella il file temporaneo
    {
      File tmpFile=new File(BmpFilename);
      tmpFile.delete();
    }
    return retImage;
  }



}
