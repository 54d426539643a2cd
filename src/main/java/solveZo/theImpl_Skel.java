/*
 * Receives remote calls for theImpl on the server side: dispatch picks the target method either
 * from a method number checked against one interface hash or, when the number is negative, from a
 * per-method hash. It then reads the arguments from the call's input stream in parameter order,
 * invokes the matching theImpl method and writes its return value to the result stream. The
 * operations table and the case numbers share one ordering, so index n in operations describes
 * case n. Argument reading and result writing must follow exactly the order and types the calling
 * stub writes and reads, or unmarshalling fails.
 */
package solveZo;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class theImpl_Skel implements Skeleton {

    /**
     * The array index is the opnum a caller sends, so inserting or reordering entries shifts the
     * meaning of every later case in dispatch.
     */
    private static final Operation[] operations = {
	new Operation("double GetEcwInfo(java.lang.String)[]"),
	new Operation("java.lang.String TestFunc(java.lang.String)"),
	new Operation("byte getDwgAreaAsPngByteArray(java.lang.String, int, int, double, double, double, double, int, int, int)[]"),
	new Operation("byte getEcwMosaicAsJPegByteArray(java.lang.String, int, double, double, double, double, float)[]"),
	new Operation("byte getEcwMosaicAsJPegByteArray(java.lang.String, int, double, double, double, double, float, java.awt.Color)[]"),
	new Operation("byte getTiffAreaAsJPegByteArray(java.lang.String, int, double, double, double, double, float)[]"),
	new Operation("byte getTiffAreaAsPngByteArray(java.lang.String, int, double, double, double, double, int, int, int)[]")
    };
    
    /**
     * Checked only when a caller supplies a non-negative opnum; a caller whose interface hash
     * differs gets SkeletonMismatchException instead of a call to the wrong method.
     */
    private static final long interfaceHash = -7722036086984955218L;
    
    public Operation[] getOperations() {
	// Returns a copy so callers cannot overwrite entries of the shared static table; the Operation
	// objects themselves are shared, as clone copies only the array.
	return (Operation[]) operations.clone();
    }
    
	/**
	 * obj is cast without a check, opnum is an index into operations or negative, and hash is the
	 * interface hash or a method hash depending on opnum's sign. Exceptions thrown by the invoked
	 * method are not caught here and leave dispatch for the RMI runtime to return.
	 */
	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller names the method by its hash; each constant below maps one
	// method hash to that method's case number, and the interface hash is not checked on this
	// path.
	if (opnum < 0) {
	    if (hash == 4177827168895655519L) {
		opnum = 0;
	    } else if (hash == -5611621425439466613L) {
		opnum = 1;
	    } else if (hash == 3940106135877328149L) {
		opnum = 2;
	    } else if (hash == 9181768128462793476L) {
		opnum = 3;
	    } else if (hash == -5635879297682547109L) {
		opnum = 4;
	    } else if (hash == 3379746492213956395L) {
		opnum = 5;
	    } else if (hash == 5138270333829280745L) {
		opnum = 6;
	    } else {
		// A hash matching no method stops the call before any argument is read.
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	
	// Fails with ClassCastException if the skeleton is paired with a remote object of another
	// class.
	theImpl server = (theImpl) obj;
	switch (opnum) {
	case 0:
	    {
		String $param_String_1;
		try {
		    // Each case reads its arguments in the order and with the same primitive reads the
		    // stub used to write them; Strings and Colors come through readObject and a cast.
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 e);
		} finally {
		    // Released in finally before the server method runs, so the input stream is freed even
		    // when unmarshalling fails and is never held during the call.
		    call.releaseInputStream();
		}
		// Runs only after every argument was read; an exception from the server method skips the
		// result writing below.
		double[] $result = server.GetEcwInfo($param_String_1);
		try {
		    // true marks a normal return; writeObject also accepts a null array, so a null result
		    // reaches the client as null.
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    // A failure writing the result is reported as MarshalException, distinct from the
		    // UnmarshalException used for the arguments.
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 1:
	    {
		String $param_String_1;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 e);
		} finally {
		    call.releaseInputStream();
		}
		// TestFunc's RemoteException for unreadable or out-of-folder files propagates from here
		// before any result stream is opened.
		String $result = server.TestFunc($param_String_1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 2:
	    {
		String $param_String_1;
		int $param_int_2;
		int $param_int_3;
		double $param_double_4;
		double $param_double_5;
		double $param_double_6;
		double $param_double_7;
		int $param_int_8;
		int $param_int_9;
		int $param_int_10;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		    // Width and Height arrive as two consecutive ints, then the four window coordinates,
		    // then the three colour components, matching getDwgAreaAsPngByteArray's parameter
		    // order.
		    $param_int_2 = in.readInt();
		    $param_int_3 = in.readInt();
		    $param_double_4 = in.readDouble();
		    $param_double_5 = in.readDouble();
		    $param_double_6 = in.readDouble();
		    $param_double_7 = in.readDouble();
		    $param_int_8 = in.readInt();
		    $param_int_9 = in.readInt();
		    $param_int_10 = in.readInt();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 e);
		} finally {
		    call.releaseInputStream();
		}
		byte[] $result = server.getDwgAreaAsPngByteArray
                                       ($param_String_1, $param_int_2, $param_int_3,
                                        $param_double_4, $param_double_5, $param_double_6,
                                        $param_double_7, $param_int_8, $param_int_9, $param_int_10);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	// Cases 3 and 5 read identical argument lists; only the opnum or method hash decides whether
	// the ECW mosaic or the TIFF area is rendered.
	case 3:
	    {
		String $param_String_1;
		int $param_int_2;
		double $param_double_3;
		double $param_double_4;
		double $param_double_5;
		double $param_double_6;
		float $param_float_7;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		    $param_int_2 = in.readInt();
		    $param_double_3 = in.readDouble();
		    $param_double_4 = in.readDouble();
		    $param_double_5 = in.readDouble();
		    $param_double_6 = in.readDouble();
		    // The quality travels as a float via readFloat; reading it with readDouble would
		    // consume eight bytes instead of four and misalign the stream.
		    $param_float_7 = in.readFloat();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 e);
		} finally {
		    call.releaseInputStream();
		}
		byte[] $result = server.getEcwMosaicAsJPegByteArray($param_String_1,
								    $param_int_2,
								    $param_double_3,
								    $param_double_4,
								    $param_double_5,
								    $param_double_6,
								    $param_float_7);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 4:
	    {
		String $param_String_1;
		int $param_int_2;
		double $param_double_3;
		double $param_double_4;
		double $param_double_5;
		double $param_double_6;
		float $param_float_7;
		Color $param_Color_8;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		    $param_int_2 = in.readInt();
		    $param_double_3 = in.readDouble();
		    $param_double_4 = in.readDouble();
		    $param_double_5 = in.readDouble();
		    $param_double_6 = in.readDouble();
		    $param_float_7 = in.readFloat();
		    // Besides the file name, the background Color is the only argument read as an object,
		    // so a failure to load its class reports as UnmarshalException through the
		    // ClassNotFoundException handler.
		    $param_Color_8 = (Color) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 e);
		} finally {
		    call.releaseInputStream();
		}
		byte[] $result = server.getEcwMosaicAsJPegByteArray($param_String_1,
								    $param_int_2,
								    $param_double_3,
								    $param_double_4,
								    $param_double_5,
								    $param_double_6,
								    $param_float_7,
								    $param_Color_8);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 5:
	    {
		String $param_String_1;
		int $param_int_2;
		double $param_double_3;
		double $param_double_4;
		double $param_double_5;
		double $param_double_6;
		float $param_float_7;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		    $param_int_2 = in.readInt();
		    $param_double_3 = in.readDouble();
		    $param_double_4 = in.readDouble();
		    $param_double_5 = in.readDouble();
		    $param_double_6 = in.readDouble();
		    $param_float_7 = in.readFloat();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 e);
		} finally {
		    call.releaseInputStream();
		}
		byte[] $result = server.getTiffAreaAsJPegByteArray($param_String_1,
								   $param_int_2,
								   $param_double_3,
								   $param_double_4,
								   $param_double_5,
								   $param_double_6,
								   $param_float_7);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 6:
	    {
		String $param_String_1;
		int $param_int_2;
		double $param_double_3;
		double $param_double_4;
		double $param_double_5;
		double $param_double_6;
		int $param_int_7;
		int $param_int_8;
		int $param_int_9;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		    $param_int_2 = in.readInt();
		    $param_double_3 = in.readDouble();
		    $param_double_4 = in.readDouble();
		    $param_double_5 = in.readDouble();
		    $param_double_6 = in.readDouble();
		    // The three colour components follow the window coordinates; their 0 to 255 range is
		    // checked only when theImpl builds the Color.
		    $param_int_7 = in.readInt();
		    $param_int_8 = in.readInt();
		    $param_int_9 = in.readInt();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 e);
		} finally {
		    call.releaseInputStream();
		}
		byte[] $result = server.getTiffAreaAsPngByteArray($param_String_1,
								  $param_int_2,
								  $param_double_3,
								  $param_double_4,
								  $param_double_5,
								  $param_double_6,
								  $param_int_7,
								  $param_int_8,
								  $param_int_9);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	// Reached only with a non-negative opnum above 6 that passed the interface hash check;
	// hash-mapped calls always land on cases 0 to 6.
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }

}
