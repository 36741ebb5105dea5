/*
 * Defines a Binder callback interface with two calls, onError taking an int and a string and
 * onResult taking an OcrResult, along with the marshalling for both sides. A receiving object
 * extends Stub, whose onTransact unpacks the Parcel and calls the matching method. A caller gets a
 * Proxy from Stub.asInterface, which packs the arguments and sends them under transaction code 1
 * or 2. Both sides must agree on the codes, the descriptor string and the order of fields in each
 * Parcel. Default supplies empty implementations.
 */
package com.coloros.ocrservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ocrservice.OcrResult;

public interface IOcrObserver extends IInterface {
    void onError(int i, String str) throws RemoteException;

    void onResult(OcrResult ocrResult) throws RemoteException;

    public static abstract class Stub extends Binder implements IOcrObserver {
        private static final String DESCRIPTOR = "com.coloros.ocrservice.IOcrObserver";
        static final int TRANSACTION_onError = 1;
        static final int TRANSACTION_onResult = 2;

        public Stub() {
            attachInterface(this, "com.coloros.ocrservice.IOcrObserver");
        }

        /**
         * Returns null for a null binder. When the binder lives in this process and was attached
         * with the same descriptor, the object itself comes back and calls skip parceling
         * entirely. Any other binder is wrapped in a new Proxy on each call.
         */
        public static IOcrObserver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.coloros.ocrservice.IOcrObserver");
            if (local != null && (local instanceof IOcrObserver)) {
                return (IOcrObserver) local;
            }
            return new Proxy(binder);
        }

        public static IOcrObserver getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Succeeds only once: it returns false and changes nothing if a default is already stored
         * or the argument is null. The value sits in the static Proxy.sDefaultImpl, so every proxy
         * of this interface shares it.
         */
        public static boolean setDefaultImpl(IOcrObserver iOcrObserver) {
            if (Proxy.sDefaultImpl != null || iOcrObserver == null) {
                return false;
            }
            Proxy.sDefaultImpl = iOcrObserver;
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // Checks that the interface token written by the proxy matches this descriptor
                // before any argument is read. The reads that follow mirror the proxy's write
                // order, the int before the string.
                data.enforceInterface("com.coloros.ocrservice.IOcrObserver");
                onError(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface("com.coloros.ocrservice.IOcrObserver");
                // A leading int of 0 means the caller passed null, so no OcrResult is read and
                // onResult receives null. Any other value means an OcrResult follows in the
                // Parcel.
                onResult(data.readInt() != 0 ? OcrResult.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.coloros.ocrservice.IOcrObserver");
                return true;
            }
        }

        private static class Proxy implements IOcrObserver {
            public static IOcrObserver sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.oplus.ocrservice.IOcrObserver
            public void onError(int i, String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coloros.ocrservice.IOcrObserver");
                    data.writeInt(i);
                    data.writeString(str);
                    // Flags 0 make the call wait for the reply. If transact returns false and a
                    // default implementation is set, the call is handed to that default instead.
                    // Otherwise readException rethrows any exception the receiving side recorded.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onError(i, str);
                    }
                } finally {
                    // Both parcels are recycled on every path, including when transact,
                    // readException or the default implementation throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.oplus.ocrservice.IOcrObserver
            public void onResult(OcrResult ocrResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coloros.ocrservice.IOcrObserver");
                    if (ocrResult != null) {
                        data.writeInt(1);
                        ocrResult.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onResult(ocrResult);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "com.coloros.ocrservice.IOcrObserver";
            }
        }
    }

    /**
     * Both callbacks do nothing and asBinder returns null.
     */
    public static class Default implements IOcrObserver {
        @Override // com.oplus.ocrservice.IOcrObserver
        public void onError(int i, String str) throws RemoteException {
        }

        @Override // com.oplus.ocrservice.IOcrObserver
        public void onResult(OcrResult ocrResult) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
