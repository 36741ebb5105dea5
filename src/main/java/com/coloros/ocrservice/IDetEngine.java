package com.coloros.ocrservice;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ocrservice.DetResult;

/**
 * Object detection engine handed out by IOcrService.generateDetEnginge; the blocking call returns
 * the detection or null.
 */
public interface IDetEngine extends IInterface {
    DetResult predictImageBlocking(Bitmap bitmap) throws RemoteException;

    public static abstract class Stub extends Binder implements IDetEngine {
        private static final String DESCRIPTOR = "com.coloros.ocrservice.IDetEngine";
        static final int TRANSACTION_predictImageBlocking = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDetEngine asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDetEngine) {
                return (IDetEngine) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_predictImageBlocking) {
                data.enforceInterface(DESCRIPTOR);
                Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                DetResult result = predictImageBlocking(bitmap);
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, 0);
                } else {
                    reply.writeInt(0);
                }
                return true;
            } else if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDetEngine {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public DetResult predictImageBlocking(Bitmap bitmap) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bitmap != null) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_predictImageBlocking, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? DetResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
