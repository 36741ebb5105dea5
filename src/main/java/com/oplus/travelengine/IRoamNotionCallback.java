/*
 * Reports an int result to a caller over Binder through a single method, roamResult.
 * Stub.asInterface gives the caller either the local implementation or a Proxy. The Proxy writes
 * the token and the int as transaction 1, and Stub.onTransact checks the token, reads the int and
 * calls the implementer. Default accepts and ignores results.
 */
package com.oplus.travelengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRoamNotionCallback extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.travelengine.IRoamNotionCallback";

    void roamResult(int result) throws RemoteException;

    public static abstract class Stub extends Binder implements IRoamNotionCallback {
        static final int TRANSACTION_roamResult = 1;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, IRoamNotionCallback.DESCRIPTOR);
        }

        public static IRoamNotionCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(IRoamNotionCallback.DESCRIPTOR);
            // A binder with no local object for this descriptor belongs to another process and is
            // wrapped in a Proxy.
            if (iin == null || !(iin instanceof IRoamNotionCallback)) {
                return new Proxy(binder);
            }
            return (IRoamNotionCallback) iin;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Transactions 1 through 16777215 are checked for this interface's token before
            // dispatch.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IRoamNotionCallback.DESCRIPTOR);
            }
            // This code gets the descriptor string as its reply instead of a method call.
            if (code == 1598968902) {
                reply.writeString(IRoamNotionCallback.DESCRIPTOR);
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // The int is the whole payload, read directly with no null marker.
                roamResult(data.readInt());
                reply.writeNoException();
                return true;
            }
        }

        private static class Proxy implements IRoamNotionCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.oplus.travelengine.IRoamNotionCallback
            public void roamResult(int result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IRoamNotionCallback.DESCRIPTOR);
                    data.writeInt(result);
                    // Waits for the remote roamResult to finish; readException surfaces its
                    // exception here, and both parcels are recycled in the finally.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return IRoamNotionCallback.DESCRIPTOR;
            }
        }
    }

    /**
     * Returns no binder and takes no action on results.
     */
    public static class Default implements IRoamNotionCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.oplus.travelengine.IRoamNotionCallback
        public void roamResult(int result) throws RemoteException {
        }
    }
}
