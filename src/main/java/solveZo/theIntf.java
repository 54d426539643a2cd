/*
 * Declares the remote methods of the solveZo server; each may fail with RemoteException, and each
 * image method takes a world rectangle x1,y1,x2,y2 and returns encoded image bytes.
 */
package solveZo;

import java.awt.Color;
import java.rmi.Remote;
import java.rmi.RemoteException;

//L'interfaccia remota del server solveZo (registrato come "solveZo").

public interface theIntf extends Remote {

     public String TestFunc(String aParam) throws RemoteException;

     /**
      * In the tests, a 10x10 tile of cell 10 with top-left corner (100,100) gives
      * {100,100,200,0,10,10}, and an image with no world file gives null.
      */
     public double[] GetEcwInfo(String Filename) throws RemoteException;

     /**
      * In the tests this returns a 1-bit PNG, with index 0 transparent and index 1 in the dwg
      * colour, or null for a missing file.
      */
     public byte[] getDwgAreaAsPngByteArray(String FileName,int Width,int Height,
                                            double x1,double y1,double x2,double y2,
                                            int dwgRed,int dwgGreen,int dwgBlue) throws RemoteException;

     public byte[] getEcwMosaicAsJPegByteArray(String FileNameList,int Width,double x1,double y1,double x2,double y2,
                                               float JPegQuality) throws RemoteException;

     /**
      * In the tests, ground that no tile covers comes back in backColor here, and black from the
      * overload above.
      */
     public byte[] getEcwMosaicAsJPegByteArray(String FileNameList,int Width,double x1,double y1,double x2,double y2,
                                               float JPegQuality,Color backColor) throws RemoteException;

     public byte[] getTiffAreaAsJPegByteArray(String FileName,int Width,
                                              double x1,double y1,double x2,double y2,float JPegQuality) throws RemoteException;

     public byte[] getTiffAreaAsPngByteArray(String FileName,int Width,
                                             double x1,double y1,double x2,double y2,
                                             int dwgRed,int dwgGreen,int dwgBlue) throws RemoteException;
}
