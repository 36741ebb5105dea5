/*
 * Defines a Binder interface that runs a prediction on an image, given either as a Bitmap or as a
 * path string, along with the marshalling for both sides. Each input has two forms. One passes an
 * IPaddleObserver binder and gets back only the exception marker. The other blocks and returns a
 * PaddleResult in the reply. A server extends Stub, whose onTransact reads the arguments for codes
 * 1 to 4 and writes the result fields itself. A client uses the Proxy from asInterface, which
 * reads the result back through PaddleResult.CREATOR, so both sides share the codes, the
 * descriptor and the field order of each Parcel.
 */
package com.coloros.ocrservice;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ocrservice.PaddleResult;

public interface IPaddleEngine extends IInterface {
    void predictImage(Bitmap bitmap, IPaddleObserver iPaddleObserver) throws RemoteException;

    PaddleResult predictImageBlocking(Bitmap bitmap) throws RemoteException;

    void predictImagePath(String str, IPaddleObserver iPaddleObserver) throws RemoteException;

    PaddleResult predictImagePathBlocking(String str) throws RemoteException;

    public static abstract class Stub extends Binder implements IPaddleEngine {
        private static final String DESCRIPTOR = "com.coloros.ocrservice.IPaddleEngine";
        static final int TRANSACTION_predictImage = 1;
        static final int TRANSACTION_predictImageBlocking = 2;
        static final int TRANSACTION_predictImagePath = 3;
        static final int TRANSACTION_predictImagePathBlocking = 4;

        public Stub() {
            attachInterface(this, "com.coloros.ocrservice.IPaddleEngine");
        }

        /**
         * Null gives null. A local object attached with this descriptor is returned directly, and
         * any other binder is wrapped in a new Proxy.
         */
        public static IPaddleEngine asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.coloros.ocrservice.IPaddleEngine");
            if (local != null && (local instanceof IPaddleEngine)) {
                return (IPaddleEngine) local;
            }
            return new Proxy(binder);
        }

        public static IPaddleEngine getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Stores the fallback used when transact returns false. It can be set once only, and a
         * null argument is refused with false.
         */
        public static boolean setDefaultImpl(IPaddleEngine iPaddleEngine) {
            if (Proxy.sDefaultImpl != null || iPaddleEngine == null) {
                return false;
            }
            Proxy.sDefaultImpl = iPaddleEngine;
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared by codes 1 and 2 and left null when the leading presence int is 0. A null
            // Bitmap sent by the proxy therefore reaches the implementation as null.
            Bitmap bitmap = null;
            if (code == 1) {
                data.enforceInterface("com.coloros.ocrservice.IPaddleEngine");
                if (data.readInt() != 0) {
                    bitmap = Bitmap.CREATOR.createFromParcel(data);
                }
                // The bitmap must be read before the observer binder because the proxy writes them
                // in that order. A null observer arrives as a null binder, and asInterface returns
                // null for it.
                predictImage(bitmap, IPaddleObserver.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface("com.coloros.ocrservice.IPaddleEngine");
                if (data.readInt() != 0) {
                    bitmap = Bitmap.CREATOR.createFromParcel(data);
                }
                // Unlike code 1, the result travels back in the reply rather than through an
                // observer, so this branch writes the presence int and the result fields after the
                // no-exception marker.
                PaddleResult predictImageBlocking = predictImageBlocking(bitmap);
                reply.writeNoException();
                // The layout is a presence int, then the rect as a parcelable, then the image width
                // and height as ints. The Proxy hands the reply straight to PaddleResult.CREATOR, so
                // this order must match what CREATOR reads, field by field.
                if (predictImageBlocking != null) {
                    reply.writeInt(1);
                    reply.writeParcelable(predictImageBlocking.mResultRectF, 1);
                    reply.writeInt(predictImageBlocking.mImageWidth);
                    reply.writeInt(predictImageBlocking.mImageHeight);
                } else {
                    reply.writeInt(0);
                }
                return true;
            } else if (code == 3) {
                data.enforceInterface("com.coloros.ocrservice.IPaddleEngine");
                // The path string is read first and the observer binder second, matching
                // predictImagePath in the Proxy. Only the exception marker goes into the reply.
                predictImagePath(data.readString(), IPaddleObserver.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == 4) {
                data.enforceInterface("com.coloros.ocrservice.IPaddleEngine");
                PaddleResult predictImagePathBlocking = predictImagePathBlocking(data.readString());
                reply.writeNoException();
                // Writes the same reply layout as code 2, so the two branches and
                // PaddleResult.CREATOR must change together.
                if (predictImagePathBlocking != null) {
                    reply.writeInt(1);
                    reply.writeParcelable(predictImagePathBlocking.mResultRectF, 1);
                    reply.writeInt(predictImagePathBlocking.mImageWidth);
                    reply.writeInt(predictImagePathBlocking.mImageHeight);
                } else {
                    reply.writeInt(0);
                }
                return true;
            } else if (code != 1598968902) {
                // Codes other than 1 to 4 and 1598968902 go to Binder's own handling. Code
                // 1598968902 gets the descriptor string.
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.coloros.ocrservice.IPaddleEngine");
                return true;
            }
        }

        private static class Proxy implements IPaddleEngine {
            public static IPaddleEngine sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // com.oplus.ocrservice.IPaddleEngine
            public void predictImage(Bitmap bitmap, IPaddleObserver iPaddleObserver) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coloros.ocrservice.IPaddleEngine");
                    if (bitmap != null) {
                        data.writeInt(1);
                        // After the 1 marker the Bitmap writes itself with flags 0, and the stub
                        // rebuilds it with Bitmap.CREATOR. A 0 marker alone stands for null.
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null observer is sent as a null binder. Otherwise its binder is written so
                    // the receiving side can reach it through IPaddleObserver.Stub.asInterface.
                    data.writeStrongBinder(iPaddleObserver != null ? iPaddleObserver.asBinder() : null);
                    // When transact returns false and a default implementation exists, the call
                    // goes to that default, and both parcels are recycled before returning. In
                    // every other case readException runs and may throw.
                    if (!this.mRemote.transact(1, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().predictImage(bitmap, iPaddleObserver);
                            reply.recycle();
                            data.recycle();
                            return;
                        }
                    }
                    reply.readException();
                    reply.recycle();
                    data.recycle();
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    throw th;
                }
            }

            public String getInterfaceDescriptor() {
                return "com.coloros.ocrservice.IPaddleEngine";
            }

            @Override // com.oplus.ocrservice.IPaddleEngine
            public PaddleResult predictImageBlocking(Bitmap bitmap) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Stays null when the reply's presence int is 0, which the stub writes when the
                // implementation returned null.
                PaddleResult paddleResult = null;
                try {
                    data.writeInterfaceToken("com.coloros.ocrservice.IPaddleEngine");
                    if (bitmap != null) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(2, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().predictImageBlocking(bitmap);
                        }
                    }
                    reply.readException();
                    // The presence int is read only after readException, matching the stub, which
                    // writes the no-exception marker before the result.
                    if (reply.readInt() != 0) {
                        paddleResult = PaddleResult.CREATOR.createFromParcel(reply);
                    }
                    return paddleResult;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.oplus.ocrservice.IPaddleEngine
            public void predictImagePath(String str, IPaddleObserver iPaddleObserver) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coloros.ocrservice.IPaddleEngine");
                    data.writeString(str);
                    data.writeStrongBinder(iPaddleObserver != null ? iPaddleObserver.asBinder() : null);
                    // Same fallback and recycling scheme as predictImage, but with code 3 and no
                    // bitmap marker.
                    if (!this.mRemote.transact(3, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().predictImagePath(str, iPaddleObserver);
                            reply.recycle();
                            data.recycle();
                            return;
                        }
                    }
                    reply.readException();
                    reply.recycle();
                    data.recycle();
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    throw th;
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.oplus.ocrservice.IPaddleEngine
            public PaddleResult predictImagePathBlocking(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coloros.ocrservice.IPaddleEngine");
                    data.writeString(str);
                    if (!this.mRemote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().predictImagePathBlocking(str);
                    }
                    reply.readException();
                    // Same reply handling as predictImageBlocking: a 0 presence int gives null,
                    // and anything else hands the rest of the reply to PaddleResult.CREATOR.
                    return reply.readInt() != 0 ? PaddleResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * The two observer methods do nothing, and the blocking methods and asBinder all return null.
     */
    public static class Default implements IPaddleEngine {
        @Override // com.oplus.ocrservice.IPaddleEngine
        public void predictImage(Bitmap bitmap, IPaddleObserver iPaddleObserver) throws RemoteException {
        }

        @Override // com.oplus.ocrservice.IPaddleEngine
        public PaddleResult predictImageBlocking(Bitmap bitmap) throws RemoteException {
            return null;
        }

        @Override // com.oplus.ocrservice.IPaddleEngine
        public void predictImagePath(String str, IPaddleObserver iPaddleObserver) throws RemoteException {
        }

        @Override // com.oplus.ocrservice.IPaddleEngine
        public PaddleResult predictImagePathBlocking(String str) throws RemoteException {
            return null;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
