/*
 * Carries one OCR result callback across processes over Binder. A sender holds a Proxy, which
 * writes an interface token, a presence flag and the result fields into a Parcel and sends
 * transaction 1. The receiver extends Stub, whose onTransact checks the token, rebuilds the result
 * and calls its own onResult. asInterface picks a direct call or a Proxy, and a process-wide
 * default implementation can take the call when the transaction returns false.
 */
package com.coloros.ocrservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ocrservice.PaddleResult;

public interface IPaddleObserver extends IInterface {
    /**
     * A null result travels as a single 0 flag and reaches the receiver as null.
     */
    void onResult(PaddleResult paddleResult) throws RemoteException;

    /**
     * A no-op implementation; asBinder returns null, so it has no Binder to pass to another
     * process.
     */
    public static class Default implements IPaddleObserver {
        @Override // com.oplus.ocrservice.IPaddleObserver
        public void onResult(PaddleResult paddleResult) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IPaddleObserver {
        /**
         * Both sides must use the same string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.coloros.ocrservice.IPaddleObserver";
        /**
         * onTransact and Proxy use the literal 1 rather than this constant, so all three must stay
         * equal.
         */
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            // Registering this object lets queryLocalInterface in asInterface return it directly
            // inside the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPaddleObserver asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A Binder from another process has no local interface, so calls are wrapped in a
            // Proxy that marshals them.
            if (localInterface == null || !(localInterface instanceof IPaddleObserver)) {
                return new Proxy(iBinder);
            }
            return (IPaddleObserver) localInterface;
        }

        public static IPaddleObserver getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IPaddleObserver iPaddleObserver) {
            // The fallback can be set only once; a second call or a null argument returns false
            // and leaves it unchanged.
            if (Proxy.sDefaultImpl != null || iPaddleObserver == null) {
                return false;
            }
            Proxy.sDefaultImpl = iPaddleObserver;
            return true;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // 1598968902 is IBinder.INTERFACE_TRANSACTION
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // A nonzero flag means a result follows, which CREATOR parses from the rest of the
            // Parcel.
            onResult(data.readInt() != 0 ? PaddleResult.CREATOR.createFromParcel(data) : null);
            // This lets readException in the caller's Proxy return normally.
            reply.writeNoException();
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IPaddleObserver {
            /**
             * One static field shared by every Proxy, set through Stub.setDefaultImpl.
             */
            public static IPaddleObserver sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.oplus.ocrservice.IPaddleObserver
            public void onResult(PaddleResult paddleResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The fields are written in the order rect, width, height after the presence flag;
                    // the receiving side reads them through PaddleResult.CREATOR, so that order must
                    // match.
                    if (paddleResult != null) {
                        data.writeInt(1);
                        data.writeParcelable(paddleResult.mResultRectF, 0);
                        data.writeInt(paddleResult.mImageWidth);
                        data.writeInt(paddleResult.mImageHeight);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags of 0 make the call wait for a reply; readException rethrows any
                    // exception the receiver wrote into it.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onResult(paddleResult);
                    } else {
                        reply.readException();
                    }
                } finally {
                    // The finally block returns both parcels to the pool even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
