package com.oplus.travelengine.databroadcast;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract by which the travel engine pushes a data Bundle to RingingService. Both sides must agree on
 * DESCRIPTOR and on transaction code 1.
 */
public interface IDataBroadcastService extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.travelengine.databroadcast.IDataBroadcastService";

    void sendBroadcast(Bundle data) throws RemoteException;

    public static abstract class Stub extends Binder implements IDataBroadcastService {
        static final int TRANSACTION_sendBroadcast = 1;

        public Stub() {
            attachInterface(this, IDataBroadcastService.DESCRIPTOR);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IDataBroadcastService.DESCRIPTOR);
            }
            if (code == 1598968902) {
                reply.writeString(IDataBroadcastService.DESCRIPTOR);
                return true;
            } else if (code != TRANSACTION_sendBroadcast) {
                return super.onTransact(code, data, reply, flags);
            }
            // A leading int marks presence: 0 means a null Bundle and nothing follows.
            sendBroadcast(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }
    }
}
