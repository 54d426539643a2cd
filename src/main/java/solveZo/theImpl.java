/*
 * Serves remote callers that ask for rendered map areas: each drawing method passes its file name,
 * pixel size and coordinate window to TiffReader, DwgToBmp or EcwMosaic and returns the result as
 * an encoded JPEG or PNG byte array, or null when the helper produced no image. Exceptions from
 * the helpers are wrapped in RemoteException with the cause kept, except in GetEcwInfo. TestFunc
 * instead returns the text of a file, limited to files under one folder. No state is kept between
 * calls, so each call stands alone.
 */
package solveZo;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

//The implementation of the Server object's remote
//methods.

public class theImpl extends UnicastRemoteObject implements theIntf {
	
     public theImpl() throws RemoteException { 
    	 
	     // Exporting through the UnicastRemoteObject constructor makes the object reachable for
	     // remote calls as soon as it is built; a failed export surfaces as RemoteException.
	     super(); 
	     
	}

     public String TestFunc(String aParam)throws RemoteException{

	     String RetVal = "";    		    		    		    	
	     // try-with-resources closes the file on every path, including when readLine throws;
	     // FileInFolder rejects the name before any byte is read.
	     try (RandomAccessFile FileToRead = new RandomAccessFile(FileInFolder(aParam), "r")){
		     	// RandomAccessFile.readLine turns each byte into one char, so multi-byte
		     	// characters are not decoded as UTF-8.
		     	String Temp = FileToRead.readLine();
		    	
		     	while (Temp!=null){
		    		// The separator goes only between lines, so lines "a" and "b" give "a\nb" with
		    		// no trailing newline, and an empty file gives "". While RetVal is still empty
		    		// no separator is added, so leading empty lines vanish: "" then "x" gives "x".
		    		if (!RetVal.equals("")){
		    			RetVal+="\n";
		    		}
		    		RetVal+=Temp;
		    		Temp = FileToRead.readLine();
		    	}
		    	
		     return RetVal;
	     }catch(Exception e){
	    	 // Any failure, from a missing file to a path outside the folder, reaches the client
	    	 // as a RemoteException carrying the original cause.
	    	 throw new RemoteException("solveZoImpl exception:", e);
	     }      	
     }

     //TestFunc legge solo i file della cartella solveZo.dir (di default la cartella di lavoro)
     private static File FileInFolder(String aParam) throws IOException{

	     // toRealPath resolves symbolic links and requires the folder to exist, so the check below
	     // compares real locations.
	     Path Folder = Paths.get(System.getProperty("solveZo.dir", ".")).toRealPath();
	     // resolve returns aParam itself when it is absolute, and toRealPath throws
	     // NoSuchFileException for a missing file, so a missing target never reaches the check.
	     Path FilePath = Folder.resolve(aParam).toRealPath();
	     // Path.startsWith compares whole name elements: with folder /data, "../etc/x" resolves to
	     // /etc/x and is rejected, and /data2/x does not count as under /data.
	     if (!FilePath.startsWith(Folder)){
	    	 throw new FileNotFoundException(aParam + " non è nella cartella " + Folder);
	     }
	     return FilePath.toFile();
     }

     public byte[] getTiffAreaAsJPegByteArray(String FileName,int Width,
    		 double x1,double y1,double x2,double y2,float JPegQuality)throws RemoteException{    	 
    	
    	 TiffReader tr = new TiffReader();
    	 BufferedImage tempImage=null;
    	
    	 try{
    		 tempImage = tr.colortiffArea(FileName,Width, x1, y1, x2, y2);
    		 
		     if (tempImage!=null){
		    	 //Convert the image to a byte array before returning,
		    	 //a BufferedImage is not serializable.
		    	   	 
		    	 return EcwMosaic.EcwMosaicToJPegByteArray(tempImage,JPegQuality);
		     }
		     else{
		    	 // A null from the reader becomes a null result for the client, not an error.
		    	 return null;
		     }    		 
    	 }
    	 catch(Exception e){
    		    throw new RemoteException("solveZoImpl exception", e);
    	 }    	 
     }
     public  byte[] getTiffAreaAsPngByteArray(String FileName,int Width,
    		                         double x1,double y1,double x2,double y2,
    		                         int dwgRed,int dwgGreen,int dwgBlue)throws RemoteException{

    	 TiffReader tr = new TiffReader();
    	
    	 try{
    		 	// The Color constructor throws IllegalArgumentException for any component outside
    		 	// 0 to 255; it is caught below and reaches the client as RemoteException.
    		 	Color ForeColor = new Color(dwgRed,dwgGreen,dwgBlue);
    		    return tr.monotiffAreaToPngStream(FileName,
    				                                     Width ,x1, y1, x2, y2,
    	  		                                         ForeColor);
    	 }
    	 catch(Exception e){
    		    throw new RemoteException("solveZoImpl exception", e);
    	 }
    	 
     }


     public byte[] getDwgAreaAsPngByteArray(String FileName,int Width,int Height,
    		                                double x1,double y1,double x2,double y2,
    		                                int dwgRed,int dwgGreen,int dwgBlue)throws RemoteException{
    	
    	 BufferedImage retImage = null;
    	 
    	 try{
    		retImage = DwgToBmp.GetDwgArea(FileName,Width,Height, x1, y1, x2, y2,
	                                           dwgRed,dwgGreen,dwgBlue);
    		 
    		// Out-of-range components make this constructor throw after GetDwgArea has already
    		// returned, unless GetDwgArea rejected them first; both paths end as RemoteException.
    		Color ForeColor = new Color(dwgRed,dwgGreen,dwgBlue);
    		if (retImage !=null){
    		 return DwgToBmp.DwgAreaToPngByteArray(retImage,ForeColor);
    		}
    		else{
    			return null;
    		}
    	 }
    	 catch(Exception e){
    		   throw new RemoteException("solveZoImpl exception", e);
    	 }
     }              
    
   public byte[] getEcwMosaicAsJPegByteArray(String FileNameList,int Width,	double x1,double y1,double x2,double y2,
                                               float JPegQuality)throws RemoteException{
    	 // Overload without a background colour; it renders with black as background.
    	 return getEcwMosaicAsJPegByteArray(FileNameList,Width,x1,y1,x2,y2,JPegQuality,Color.black);
     }
	 public byte[] getEcwMosaicAsJPegByteArray(String FileNameList,int Width,	double x1,double y1,double x2,double y2,
                                             float JPegQuality,Color backColor)throws RemoteException{
	
	   BufferedImage retImage=null;
	 
  	   try{
  		        retImage = EcwMosaic.GetEcwMosaic(FileNameList,Width,x1,y1,x2,y2,backColor);
  		     
	  		    if (retImage!=null){
	  		    	return EcwMosaic.EcwMosaicToJPegByteArray(retImage,JPegQuality);
	  		    }
	  		    else{
	  		    	return null;
	  		    }
  	   }
  	   
  	   catch(Exception e){
  		    throw new RemoteException("solveZoImpl exception", e);
  	   }    	                             
	}
    public double[] GetEcwInfo(String Filename) throws RemoteException{
    	// Unlike the other methods, no try wraps this call, so unchecked exceptions from it reach
    	// the RMI layer unwrapped.
    	return EcwMosaic.GetECWInfo(Filename);
 
    }

}
