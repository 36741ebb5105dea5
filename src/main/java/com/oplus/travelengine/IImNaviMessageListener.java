/*
 * Sends a navigation message, an int code plus a nullable ImNaviMessageDetails, from one process
 * to a listener in another over Binder. A sender wraps the listener's IBinder with
 * Stub.asInterface, which gives the local object directly or a Proxy. The Proxy writes the token,
 * the code and the details into a Parcel as transaction 1. Stub.onTransact on the listener's side
 * verifies the token and reads them back in that order. The parcel helper encodes the nullable
 * details, and Default ignores every message.
 */
package com.oplus.travelengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.oplus.travelengine.common.entity.ImNaviMessageDetails;

public interface IImNaviMessageListener extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.travelengine.IImNaviMessageListener";

    void onImNaviMessage(int messageCode, ImNaviMessageDetails imNaviMessageDetails) throws RemoteException;

    public static class ImNaviMessageListenerParcelHelper {
        private static <T> T readTypedObjectFromParcel(Parcel parcel, Parcelable.Creator<T> creator) {
            // A nonzero marker means the details follow and the creator reads them; zero means the
            // sender passed null, and null is returned.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        static Object readTypedObject(Parcel parcel, Parcelable.Creator creator) {
            return readTypedObjectFromParcel(parcel, creator);
        }

        static void writeTypedObject(Parcel parcel, Parcelable parcelable, int parcelableFlags) {
            writeTypedObjectToParcel(parcel, parcelable, parcelableFlags);
        }

        private static <T extends Parcelable> void writeTypedObjectToParcel(Parcel parcel, T parcelable, int parcelableFlags) {
            // The int 1 before the object, or a lone 0 for null, is what the reader's marker check
            // relies on.
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, parcelableFlags);
                return;
            }
            parcel.writeInt(0);
        }
    }

    public static abstract class Stub extends Binder implements IImNaviMessageListener {
        static final int TRANSACTION_onImNaviMessage = 1;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Attaching under the descriptor is what lets asInterface in the same process return
            // this object instead of a Proxy.
            attachInterface(this, IImNaviMessageListener.DESCRIPTOR);
        }

        public static IImNaviMessageListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(IImNaviMessageListener.DESCRIPTOR);
            if (iin == null || !(iin instanceof IImNaviMessageListener)) {
                return new Proxy(binder);
            }
            return (IImNaviMessageListener) iin;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Call codes from 1 to 16777215 must begin with the matching descriptor token, or
            // enforceInterface throws before any argument is read.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IImNaviMessageListener.DESCRIPTOR);
            }
            if (code == 1598968902) {
                reply.writeString(IImNaviMessageListener.DESCRIPTOR);
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // The int code is read before the details because the Proxy writes them in that
                // order; changing the order on only one side would misread the parcel.
                onImNaviMessage(data.readInt(), (ImNaviMessageDetails) ImNaviMessageListenerParcelHelper.readTypedObject(data, ImNaviMessageDetails.CREATOR));
                reply.writeNoException();
                return true;
            }
        }

        private static class Proxy implements IImNaviMessageListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.oplus.travelengine.IImNaviMessageListener
            public void onImNaviMessage(int messageCode, ImNaviMessageDetails imNaviMessageDetails) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IImNaviMessageListener.DESCRIPTOR);
                    data.writeInt(messageCode);
                    ImNaviMessageListenerParcelHelper.writeTypedObject(data, imNaviMessageDetails, 0);
                    // A two-way transact blocks until the listener returns. readException then
                    // rethrows any exception the listener wrote, and the finally recycles the
                    // parcels in every case.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return IImNaviMessageListener.DESCRIPTOR;
            }
        }
    }

    /**
     * Returns no binder and drops each message.
     */
    public static class Default implements IImNaviMessageListener {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.oplus.travelengine.IImNaviMessageListener
        public void onImNaviMessage(int messageCode, ImNaviMessageDetails imNaviMessageDetails) throws RemoteException {
        }
    }
}
