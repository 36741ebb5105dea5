/*
 * Defines the service side of the notion exchange. A client calls getNotion with a message string
 * and an IGetNotionCallback, or roamNotion with an IRoamNotionCallback and a Notion. Each call
 * carries a callback binder that the receiving side turns back into a callback object.
 * Stub.asInterface gives a client the local service or a Proxy, which marshals each call into
 * transaction 1 or 2. Stub.onTransact reads the arguments back and rebuilds each received binder
 * with that callback's own asInterface. Default implements both calls as no-ops.
 */
package com.oplus.travelengine.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.oplus.travelengine.IGetNotionCallback;
import com.oplus.travelengine.IRoamNotionCallback;
import com.oplus.travelengine.common.entity.Notion;

public interface INotionService extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.travelengine.api.INotionService";

    void getNotion(String notionMsg, IGetNotionCallback callback) throws RemoteException;

    void roamNotion(IRoamNotionCallback callback, Notion popupMsg) throws RemoteException;

    public static class NotionServiceParcelHelper {
        private static <T> T readTypedObjectFromParcel(Parcel parcel, Parcelable.Creator<T> creator) {
            // A 0 means null was sent and no fields follow; otherwise Notion.CREATOR rebuilds the
            // object from the next fields.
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
            // Writes 1 and the object, or only 0 for a null Notion, matching the reader's marker.
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, parcelableFlags);
                return;
            }
            parcel.writeInt(0);
        }
    }

    public static abstract class Stub extends Binder implements INotionService {
        /**
         * The Proxy and onTransact share these transaction numbers: getNotion is 1 and roamNotion
         * is 2. Changing either on one side only would send calls to the wrong method.
         */
        static final int TRANSACTION_getNotion = 1;
        static final int TRANSACTION_roamNotion = 2;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, INotionService.DESCRIPTOR);
        }

        public static INotionService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(INotionService.DESCRIPTOR);
            if (iin == null || !(iin instanceof INotionService)) {
                return new Proxy(binder);
            }
            return (INotionService) iin;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Both method codes fall between 1 and 16777215, so each must carry this descriptor's
            // token or enforceInterface throws.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(INotionService.DESCRIPTOR);
            }
            if (code == 1598968902) {
                reply.writeString(INotionService.DESCRIPTOR);
                return true;
            } else if (code == 1) {
                // The string is read before the binder to match the Proxy's order. The callback
                // arrives as a raw binder, and asInterface turns it into a local object or a Proxy
                // for calling back.
                getNotion(data.readString(), IGetNotionCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code != 2) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // For roamNotion the order is reversed, binder first and Notion second, exactly as
                // the Proxy writes it.
                roamNotion(IRoamNotionCallback.Stub.asInterface(data.readStrongBinder()), (Notion) NotionServiceParcelHelper.readTypedObject(data, Notion.CREATOR));
                reply.writeNoException();
                return true;
            }
        }

        private static class Proxy implements INotionService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.oplus.travelengine.api.INotionService
            public void getNotion(String notionMsg, IGetNotionCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(INotionService.DESCRIPTOR);
                    data.writeString(notionMsg);
                    // writeStrongInterface sends the callback's binder, not a copy, and the
                    // receiving onTransact rebuilds a callback around it.
                    data.writeStrongInterface(callback);
                    // Waits for the service's getNotion to return; readException rethrows any
                    // remote exception, and the finally recycles both parcels.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.oplus.travelengine.api.INotionService
            public void roamNotion(IRoamNotionCallback callback, Notion popupMsg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(INotionService.DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    NotionServiceParcelHelper.writeTypedObject(data, popupMsg, 0);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return INotionService.DESCRIPTOR;
            }
        }
    }

    public static class Default implements INotionService {
        @Override // com.oplus.travelengine.api.INotionService
        public void getNotion(String notionMsg, IGetNotionCallback callback) throws RemoteException {
        }

        @Override // com.oplus.travelengine.api.INotionService
        public void roamNotion(IRoamNotionCallback callback, Notion popupMsg) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
