/*
 * Defines a Binder IPC contract with one call, decodeImage, which sends a Bitmap across processes
 * and returns a BarCodeResult. A caller turns an IBinder into this interface with
 * Stub.asInterface. The Proxy it may return packs the bitmap into a Parcel, calls transact and
 * unpacks the reply. A service-side subclass of Stub receives that Parcel in onTransact, calls its
 * own decodeImage and writes the result back. Both sides must use the same transaction code and
 * write and read fields in the same order, and ParcelableHelper gives them one shared null-marker
 * format for the bitmap and the result.
 */
package com.coloros.ocrscanner.repository.barcode;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * IRemoteBarCodeService for barcode scan engine aidl interface
 */
public interface IRemoteBarCodeService extends android.os.IInterface {

    /**
     * tag for stub aidl interface
     */
    String DESCRIPTOR = "com.coloros.ocrscanner.repository.barcode.IRemoteBarCodeService";

    /**
     * Default implementation for AIDL for barcode interface of decode engine
     */
    class Default implements IRemoteBarCodeService {

        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * Does nothing and returns null, so a caller of Default gets no result and no IPC takes
         * place.
         */
        @Override
        public BarCodeResult decodeImage(Bitmap bitmap) throws RemoteException {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IRemoteBarCodeService {
        /**
         * tag for decode image aidl interface
         */
        static final int TRANSACTION_decodeImage = (Binder.FIRST_CALL_TRANSACTION);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * as proxy stub for ipc
         *
         * @param obj Interface binder for remote proxy
         * @return interface instance
         */
        public static IRemoteBarCodeService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A match means the binder lives in this process, so calls go straight to the object
            // with no parceling; otherwise a Proxy is built to marshal every call.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRemoteBarCodeService))) {
                return ((IRemoteBarCodeService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry the interface token the Proxy writes first;
            // enforceInterface consumes it and rejects a Parcel written for another descriptor,
            // while system codes such as INTERFACE_TRANSACTION skip the check.
            if ((code >= android.os.IBinder.FIRST_CALL_TRANSACTION) && (code <= android.os.IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_decodeImage: {
                    // Reads a 0/1 null marker and, when it is 1, the bitmap, matching what the
                    // Proxy wrote with writeParcelable.
                    final BarCodeResult barCodeResult = decodeImage((Bitmap) ParcelableHelper.readParcelable(data, Bitmap.CREATOR));
                    // Must come before the payload because the Proxy calls readException before it
                    // reads the result.
                    reply.writeNoException();
                    // Uses the same 0/1 marker, so a null result from decodeImage arrives as null
                    // on the caller's side.
                    ParcelableHelper.writeParcelable(reply, barCodeResult, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                default: {
                    // Codes not handled here, including unknown ones, go to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IRemoteBarCodeService {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public BarCodeResult decodeImage(Bitmap bitmap) throws RemoteException {
                // Both parcels come from a pool and are recycled in the finally block only after
                // the result has been unpacked, and also when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    ParcelableHelper.writeParcelable(data, bitmap, 0);
                    mRemote.transact(Stub.TRANSACTION_decodeImage, data, reply, 0);
                    // Rethrows an exception recorded by the service side before any result bytes
                    // are read.
                    reply.readException();
                    return (BarCodeResult) ParcelableHelper.readParcelable(reply, BarCodeResult.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * decode image bitmap ipc call
     *
     * @param bitmap image bitmap need to scan
     * @return BarCodeResult in barcode scan result
     * @throws RemoteException if binder has exception
     */
    BarCodeResult decodeImage(Bitmap bitmap) throws RemoteException;

    /**
     * This class contains more helper methods to handle Parcelables.
     */
    class ParcelableHelper {
        static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readNullableParcelable(parcel, creator);
        }

        static void writeParcelable(Parcel parcel, Parcelable parcelable, int i) {
            writeNullableParcelable(parcel, parcelable, i);
        }

        private static <T> T readNullableParcelable(Parcel in, Parcelable.Creator<T> creator) {
            // Example: an int 0 yields null without calling the creator; an int 1 makes the
            // creator read the object's fields that follow.
            return in.readInt() == 0 ? null : creator.createFromParcel(in);
        }

        private static <T extends Parcelable> void writeNullableParcelable(Parcel in, T value, int parcelableFlags) {
            if (value != null) {
                in.writeInt(1);
                value.writeToParcel(in, parcelableFlags);
            } else {
                in.writeInt(0);
            }
        }
    }
}
