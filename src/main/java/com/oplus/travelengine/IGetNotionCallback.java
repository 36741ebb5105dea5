/*
 * Delivers one callback, onNotion, across a Binder boundary. Stub.asInterface hands back the local
 * object when the binder is in the same process, and a Proxy otherwise. The Proxy packs the token,
 * a nullable Notion and the flag into a Parcel for transaction 1, and Stub.onTransact unpacks them
 * in the same order and calls the implementer. Both sides share the parcel helper's null-marker
 * encoding, and Default does nothing.
 */
package com.oplus.travelengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.oplus.travelengine.common.entity.Notion;

public interface IGetNotionCallback extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.travelengine.IGetNotionCallback";

    void onNotion(Notion notion, boolean isFromWhiteList) throws RemoteException;

    public static class GetNotionCallbackParcelHelper {
        private static <T> T readTypedObjectFromParcel(Parcel parcel, Parcelable.Creator<T> creator) {
            // A leading 0 means the sender passed null, so nothing else is read; any other value
            // means the creator reads the object's fields next.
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
            // Mirrors the reader: a null Notion is sent as the single int 0, and a present one as
            // 1 followed by its own fields.
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, parcelableFlags);
                return;
            }
            parcel.writeInt(0);
        }
    }

    public static abstract class Stub extends Binder implements IGetNotionCallback {
        static final int TRANSACTION_onNotion = 1;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, IGetNotionCallback.DESCRIPTOR);
        }

        public static IGetNotionCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(IGetNotionCallback.DESCRIPTOR);
            // With no local object under this descriptor, the binder is remote, so calls go
            // through a Proxy that marshals them.
            if (iin == null || !(iin instanceof IGetNotionCallback)) {
                return new Proxy(binder);
            }
            return (IGetNotionCallback) iin;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes 1 through 16777215 must start with the interface token, and
            // enforceInterface throws if the token differs.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IGetNotionCallback.DESCRIPTOR);
            }
            // This code is answered with the descriptor string rather than a method call.
            if (code == 1598968902) {
                reply.writeString(IGetNotionCallback.DESCRIPTOR);
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // Reads in the Proxy's write order, Notion then flag; any nonzero int counts as
                // true.
                onNotion((Notion) GetNotionCallbackParcelHelper.readTypedObject(data, Notion.CREATOR), data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
        }

        private static class Proxy implements IGetNotionCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.oplus.travelengine.IGetNotionCallback
            public void onNotion(Notion notion, boolean isFromWhiteList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IGetNotionCallback.DESCRIPTOR);
                    GetNotionCallbackParcelHelper.writeTypedObject(data, notion, 0);
                    data.writeInt(isFromWhiteList ? 1 : 0);
                    // Flags 0 makes the call wait for the reply, and readException rethrows
                    // whatever the remote side reported; the finally recycles both parcels even
                    // when it throws.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return IGetNotionCallback.DESCRIPTOR;
            }
        }
    }

    public static class Default implements IGetNotionCallback {
        @Override // com.oplus.travelengine.IGetNotionCallback
        public void onNotion(Notion notion, boolean isFromWhiteList) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
