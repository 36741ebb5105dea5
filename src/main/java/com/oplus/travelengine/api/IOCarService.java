package com.oplus.travelengine.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.travelengine.IApiCallback;
import com.oplus.travelengine.IFeatureCallback;

/**
 * The OCar service of the travel engine (binder code 1 of the pool): whether each car feature is available, and
 * a generic named API call.
 */
public interface IOCarService extends IInterface {
    String DESCRIPTOR = "com.oplus.travelengine.api.IOCarService";

    void naviFeatureAvailable(IFeatureCallback callback) throws RemoteException;

    void travelEngineFeatureAvailable(IFeatureCallback callback) throws RemoteException;

    void addressToCarFeatureAvailable(IFeatureCallback callback) throws RemoteException;

    void addressCollectFeatureAvailable(IFeatureCallback callback) throws RemoteException;

    void apiCall(String apiName, Bundle args, IApiCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IOCarService {
        static final int TRANSACTION_naviFeatureAvailable = 1;
        static final int TRANSACTION_travelEngineFeatureAvailable = 2;
        static final int TRANSACTION_addressToCarFeatureAvailable = 3;
        static final int TRANSACTION_addressCollectFeatureAvailable = 4;
        static final int TRANSACTION_apiCall = 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOCarService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IOCarService) {
                return (IOCarService) iin;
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
            }
            if (code < TRANSACTION_naviFeatureAvailable || code > TRANSACTION_apiCall) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_naviFeatureAvailable:
                    naviFeatureAvailable(IFeatureCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_travelEngineFeatureAvailable:
                    travelEngineFeatureAvailable(IFeatureCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_addressToCarFeatureAvailable:
                    addressToCarFeatureAvailable(IFeatureCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_addressCollectFeatureAvailable:
                    addressCollectFeatureAvailable(IFeatureCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                default:
                    String apiName = data.readString();
                    Bundle args = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    apiCall(apiName, args, IApiCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IOCarService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void featureCall(int code, IFeatureCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void naviFeatureAvailable(IFeatureCallback callback) throws RemoteException {
                featureCall(TRANSACTION_naviFeatureAvailable, callback);
            }

            @Override
            public void travelEngineFeatureAvailable(IFeatureCallback callback) throws RemoteException {
                featureCall(TRANSACTION_travelEngineFeatureAvailable, callback);
            }

            @Override
            public void addressToCarFeatureAvailable(IFeatureCallback callback) throws RemoteException {
                featureCall(TRANSACTION_addressToCarFeatureAvailable, callback);
            }

            @Override
            public void addressCollectFeatureAvailable(IFeatureCallback callback) throws RemoteException {
                featureCall(TRANSACTION_addressCollectFeatureAvailable, callback);
            }

            @Override
            public void apiCall(String apiName, Bundle args, IApiCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(apiName);
                    if (args != null) {
                        data.writeInt(1);
                        args.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_apiCall, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
