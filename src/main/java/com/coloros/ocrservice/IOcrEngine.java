package com.coloros.ocrservice;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * OCR engine handed out by IOcrService.generateOcrEngine. Both calls are one-way: the result or the
 * error comes back on the given IOcrObserver.
 */
public interface IOcrEngine extends IInterface {
    void ocr(Bitmap bitmap, int mode, boolean autoCrop, IOcrObserver observer) throws RemoteException;

    void ocrWithPriority(Bitmap bitmap, int mode, boolean autoCrop, IOcrObserver observer) throws RemoteException;

    public static abstract class Stub extends Binder implements IOcrEngine {
        private static final String DESCRIPTOR = "com.coloros.ocrservice.IOcrEngine";
        static final int TRANSACTION_ocr = 1;
        static final int TRANSACTION_ocrWithPriority = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOcrEngine asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOcrEngine) {
                return (IOcrEngine) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_ocr || code == TRANSACTION_ocrWithPriority) {
                data.enforceInterface(DESCRIPTOR);
                Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                int mode = data.readInt();
                boolean autoCrop = data.readInt() != 0;
                IOcrObserver observer = IOcrObserver.Stub.asInterface(data.readStrongBinder());
                if (code == TRANSACTION_ocr) {
                    ocr(bitmap, mode, autoCrop, observer);
                } else {
                    ocrWithPriority(bitmap, mode, autoCrop, observer);
                }
                reply.writeNoException();
                return true;
            } else if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IOcrEngine {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void ocr(Bitmap bitmap, int mode, boolean autoCrop, IOcrObserver observer) throws RemoteException {
                call(TRANSACTION_ocr, bitmap, mode, autoCrop, observer);
            }

            @Override
            public void ocrWithPriority(Bitmap bitmap, int mode, boolean autoCrop, IOcrObserver observer) throws RemoteException {
                call(TRANSACTION_ocrWithPriority, bitmap, mode, autoCrop, observer);
            }

            private void call(int code, Bitmap bitmap, int mode, boolean autoCrop, IOcrObserver observer) throws RemoteException {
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
                    data.writeInt(mode);
                    data.writeInt(autoCrop ? 1 : 0);
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
