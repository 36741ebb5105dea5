package com.oplus.safecenter.removableapp.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The app's side of a restore request to the OS removable-app service (in the safecenter app, Android S): the result code (1: restored),
 * the package and an optional intent.
 */
public interface IRemovableAppClient extends IInterface {
    String DESCRIPTOR = "com.oplus.safecenter.removableapp.aidl.IRemovableAppClient";

    void onRestoreFinished(int resultCode, String packageName, Intent data) throws RemoteException;

    abstract class Stub extends Binder implements IRemovableAppClient {
        static final int TRANSACTION_onRestoreFinished = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemovableAppClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRemovableAppClient) {
                return (IRemovableAppClient) iin;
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
            } else if (code != TRANSACTION_onRestoreFinished) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int resultCode = data.readInt();
            String packageName = data.readString();
            Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
            onRestoreFinished(resultCode, packageName, intent);
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IRemovableAppClient {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRestoreFinished(int resultCode, String packageName, Intent data) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(resultCode);
                    parcel.writeString(packageName);
                    if (data != null) {
                        parcel.writeInt(1);
                        data.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onRestoreFinished, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
