package solveZo;

import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;

public class solveZoMain
{
  public static void main(String[] args)
  {
    try {
    //Create an instance of the remote implementation.
    theImpl theSolveZoImpl = new theImpl();
      int portnumber=0;
    if((args!=null)&&(args.length>0))
    {
      // The last argument is the port. Without arguments the port is 0, which lets RMI pick one.
      portnumber=(Long.valueOf(args[args.length-1])).intValue();
    }
    //Re-export the object on the requested port.
    UnicastRemoteObject.unexportObject(theSolveZoImpl,true);
    UnicastRemoteObject.exportObject(theSolveZoImpl,portnumber);
    //Bind the object in the RMI registry
    Naming.rebind("solveZo", theSolveZoImpl);
    } catch (Exception e) {
      System.out.println("Exception: " + e);
      e.printStackTrace();
    } //end catch
  }
}
