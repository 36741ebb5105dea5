package com.oplus.travelengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The OCar service's answer to a feature-availability request.
 */
public interface IFeatureCallback extends IInterface {
    String DESCRIPTOR = "com.oplus.travelengine.IFeatureCallback";

    void featureAvailable(boolean available) throws RemoteException;

    abstract class Stub extends Binder implements IFeatureCallback {
        static final int TRANSACTION_featureAvailable = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFeatureCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IFeatureCallback) {
                return (IFeatureCallback) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code != TRANSACTION_featureAvailable) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            featureAvailable(data.readInt() != 0);
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IFeatureCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void featureAvailable(boolean available) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(available ? 1 : 0);
                    mRemote.transact(TRANSACTION_featureAvailable, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
