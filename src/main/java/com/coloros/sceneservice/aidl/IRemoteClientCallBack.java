/*
 * Carries a callback across processes over Android Binder: an int, a boolean, a string and an
 * optional Bundle. Stub.asInterface returns the local object when the callback lives in the
 * caller's process, otherwise a Proxy. The Proxy writes the arguments into a Parcel and sends
 * transaction 1. Stub.onTransact reads the same fields in the same order, runs the subclass's
 * callBack, then writes the Bundle back into the reply, which the Proxy copies into the caller's
 * Bundle.
 */
package com.coloros.sceneservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract interface IRemoteClientCallBack
  extends IInterface
{
  public abstract void callBack(int type, boolean flag, String message, Bundle bundle);
  
  public static abstract class Stub
    extends Binder
    implements IRemoteClientCallBack
  {
    public static final String DESCRIPTOR = "com.coloros.sceneservice.aidl.IRemoteClientCallBack";
    public static final int TRANSACTION_callBack = 1;
    
    public Stub()
    {
      // Registering this object under the descriptor lets queryLocalInterface find it, so
      // in-process callers skip parceling.
      attachInterface(this, "com.coloros.sceneservice.aidl.IRemoteClientCallBack");
    }
    
    public static IRemoteClientCallBack asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // A non-null match means the binder is local; anything else, including a different interface
      // type, gets wrapped in a Proxy.
      IInterface localInterface = binder.queryLocalInterface("com.coloros.sceneservice.aidl.IRemoteClientCallBack");
      if ((localInterface != null) && ((localInterface instanceof IRemoteClientCallBack))) {
        return (IRemoteClientCallBack)localInterface;
      }
      return new Proxy(binder);
    }
    
    @Override
    public IBinder asBinder()
    {
      return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    {
      try
      {
        switch (code)
        {
        default: 
          return super.onTransact(code, data, reply, flags);
        // This is IBinder.INTERFACE_TRANSACTION, which asks for the descriptor string.
        case 1598968902: 
          reply.writeString("com.coloros.sceneservice.aidl.IRemoteClientCallBack");
          return true;
        case 1: 
          break;
        }
        // This check rejects parcels written for another interface before any field is read.
        data.enforceInterface("com.coloros.sceneservice.aidl.IRemoteClientCallBack");
        int type = data.readInt();
        boolean flag;
        // The boolean travels as an int: zero is false and any other value is true, mirroring the
        // Proxy's 1/0 encoding.
        if (data.readInt() != 0) {
          flag = true;
        } else {
          flag = false;
        }
        String str = data.readString();
        Bundle bundle;
        // A leading int marks whether a Bundle follows; zero means the caller passed null.
        if (data.readInt() != 0) {
          bundle = Bundle.CREATOR.createFromParcel(data);
        } else {
          bundle = null;
        }
        callBack(type, flag, str, bundle);
        reply.writeNoException();
        if (bundle != null)
        {
          reply.writeInt(1);
          // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking the Bundle as a reply value.
          bundle.writeToParcel(reply, 1);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      }
      catch (Throwable thrown)
      {
        throw sneakyThrow(thrown);
      }
    }
    
    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
      throws T
    {
      throw (T)thrown;
    }
    
    private static class Proxy
      implements IRemoteClientCallBack
    {
      public IBinder mRemote;
      
      public Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      @Override
      public void callBack(int type, boolean flag, String message, Bundle bundle)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try
          {
            // The writes must match onTransact's read order exactly: token, type, flag, message,
            // Bundle marker, then the Bundle.
            data.writeInterfaceToken("com.coloros.sceneservice.aidl.IRemoteClientCallBack");
            data.writeInt(type);
            data.writeInt(flag ? 1 : 0);
            data.writeString(message);
            if (bundle != null)
            {
              data.writeInt(1);
              bundle.writeToParcel(data, 0);
            }
            else
            {
              data.writeInt(0);
            }
            // Flags 0 make the call synchronous, so it blocks until the remote callBack returns.
            this.mRemote.transact(1, data, reply, 0);
            // This rethrows locally any exception the remote side recorded with writeNoException's
            // error path.
            reply.readException();
            // This copies the returned contents into the caller's Bundle object.
            if (reply.readInt() != 0) {
              bundle.readFromParcel(reply);
            }
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (Throwable thrown)
        {
          throw sneakyThrow(thrown);
        }
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.coloros.sceneservice.aidl.IRemoteClientCallBack";
      }
      
      // Rethrows checked exceptions without declaring them.
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
        throws T
      {
        throw (T)thrown;
      }
    }
  }
}
