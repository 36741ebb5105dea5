/*
 * Defines a Binder IPC contract for classifying an image, given as a Bitmap or a path string, into
 * an array of ClassifyLabel, plus a version query. Each classify operation has two forms: one
 * returns the labels in the reply, the other returns nothing and passes an IClassifyObserver
 * binder through which the service side can report. Stub.asInterface hands a caller either the
 * local object or a Proxy. Each Proxy method writes the interface token and its arguments, calls
 * transact with one of five codes and reads the reply, while Stub.onTransact reads the same fields
 * in the same order and calls the subclass's implementation.
 */
package com.coloros.ocrservice;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.oplus.ocrservice.ClassifyLabel;

/**
 * IClassifyEngine for image classify aidl interface
 */
public interface IClassifyEngine extends IInterface {

    /**
     * Both the token each Proxy writes and the check in onTransact use this string, so caller and
     * service must agree on it exactly.
     */
    String DESCRIPTOR = "com.coloros.ocrservice.IClassifyEngine";

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IClassifyEngine {
        /**
         * tag for classify image aidl interface
         */
        static final int TRANSACTION_classifyImage = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * tag for classify image blocking aidl interface
         */
        static final int TRANSACTION_classifyImageBlocking = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * tag for classify image path aidl interface
         */
        static final int TRANSACTION_classifyImagePath = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * tag for classify image path blocking aidl interface
         */
        static final int TRANSACTION_classifyImagePathBlocking = (IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * tag for get version aidl interface
         */
        static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface returns it directly to
            // callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * as proxy stub for ipc
         *
         * @param obj Interface binder for remote proxy
         * @return interface instance
         */
        public static IClassifyEngine asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local match skips parceling entirely; any other binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IClassifyEngine))) {
                return ((IClassifyEngine) iin);
            }
            return new IClassifyEngine.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // The whole body is wrapped because this onTransact does not declare RemoteException,
            // yet super.onTransact can throw it; rethrow lets every throwable leave unchanged.
            try {
                if ((code >= IBinder.FIRST_CALL_TRANSACTION) && (code <= IBinder.LAST_CALL_TRANSACTION)) {
                    data.enforceInterface(DESCRIPTOR);
                }
                // INTERFACE_TRANSACTION skips the switch and reaches the descriptor reply below;
                // every other code goes through the switch.
                if (code != INTERFACE_TRANSACTION) {
                    switch (code) {
                        case TRANSACTION_classifyImage: {
                            // The leading int is the Proxy's null marker: 0 means no bitmap was
                            // written, any other value means the bitmap follows.
                            final Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data)
                                    : null;
                            // The observer binder is wrapped by
                            // IClassifyObserver.Stub.asInterface, so it is the local object in a
                            // shared process, a Proxy otherwise, and null when the caller sent
                            // none. The reply holds only the no-exception header, and any labels
                            // reach the caller through the observer.
                            classifyImage(bitmap, IClassifyObserver.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        }
                        case TRANSACTION_classifyImageBlocking: {
                            final Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data)
                                    : null;
                            ClassifyLabel[] classifyLabelResult = classifyImageBlocking(bitmap);
                            reply.writeNoException();
                            // writeTypedArray writes the length, -1 for a null array, then each
                            // element with its own null marker; createTypedArray in the Proxy
                            // turns -1 back into null.
                            reply.writeTypedArray(classifyLabelResult, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            return true;
                        }
                        case TRANSACTION_classifyImagePath: {
                            // Java evaluates the arguments left to right, so the path string is
                            // read before the observer binder, the order the Proxy writes them in.
                            classifyImagePath(data.readString(),
                                    IClassifyObserver.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        }
                        case TRANSACTION_classifyImagePathBlocking: {
                            ClassifyLabel[] classifyLabelResult = classifyImagePathBlocking(data.readString());
                            reply.writeNoException();
                            reply.writeTypedArray(classifyLabelResult, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            return true;
                        }
                        case TRANSACTION_getVersion: {
                            String classifyEngineVersion = getVersion();
                            reply.writeNoException();
                            reply.writeString(classifyEngineVersion);
                            return true;
                        }
                        default:
                            // Unknown codes leave the switch and fall through to Binder's default
                            // onTransact.
                            break;
                    }
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        /**
         * rethrows any throwable, checked or not, without declaring it
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // T is inferred at the call site as RuntimeException, and because the cast to a type
            // variable is erased at runtime the original throwable, checked or not, propagates as
            // it is; the RuntimeException return type lets callers write throw rethrow(e) so the
            // compiler sees that path end.
            throw (T) thrown;
        }

        public static class Proxy implements IClassifyEngine {
            /**
             * Binder of the other side; every method call goes through its transact.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                super();
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void classifyImage(Bitmap bitmap, IClassifyObserver observer) {
                // The outer try catches what obtain, transact and readException throw, including
                // RemoteException, which this method does not declare, and passes it on through
                // rethrow.
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        // Writes the null marker the Stub reads: 1 followed by the bitmap, or 0
                        // alone.
                        if ((bitmap != null)) {
                            data.writeInt(1);
                            bitmap.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        // Sends the observer's binder, or null when observer is null, so the
                        // service side can call back into this process.
                        data.writeStrongInterface(observer);
                        // Flags 0 make this a two-way call that waits for the Stub's reply, even
                        // though the labels arrive later through the observer.
                        mRemote.transact(Stub.TRANSACTION_classifyImage, data, reply, 0);
                        // Rethrows an exception the service side recorded in the reply.
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            @Override
            public ClassifyLabel[] classifyImageBlocking(Bitmap bitmap) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        if ((bitmap != null)) {
                            data.writeInt(1);
                            bitmap.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        mRemote.transact(Stub.TRANSACTION_classifyImageBlocking, data, reply, 0);
                        reply.readException();
                        // Read before the finally block recycles the reply; a -1 length from the
                        // service yields null.
                        return reply.createTypedArray(ClassifyLabel.CREATOR);
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void classifyImagePath(String path, IClassifyObserver observer) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        // Path first, then the observer, the order the Stub reads them in.
                        data.writeString(path);
                        data.writeStrongInterface(observer);
                        mRemote.transact(Stub.TRANSACTION_classifyImagePath, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            @Override
            public ClassifyLabel[] classifyImagePathBlocking(String path) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(path);
                        mRemote.transact(Stub.TRANSACTION_classifyImagePathBlocking, data, reply, 0);
                        reply.readException();
                        // Same typed-array decoding as the bitmap form: a -1 length becomes null.
                        return reply.createTypedArray(ClassifyLabel.CREATOR);
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            /**
             * Returns the same constant the Stub checks; it is not a method of the interface.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getVersion() {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        mRemote.transact(Stub.TRANSACTION_getVersion, data, reply, 0);
                        reply.readException();
                        // The version string is the only field after the no-exception header, as
                        // the Stub writes it.
                        return reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            /**
             * rethrows any throwable, checked or not, without declaring it
             */
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    /**
     * Default implementation for AIDL for IClassifyEngine interface
     */
    class Default implements IClassifyEngine {
        /**
         * Does nothing and never calls the observer, and no IPC takes place.
         */
        @Override
        public void classifyImage(Bitmap bitmap, IClassifyObserver observer) {
        }

        @Override
        public ClassifyLabel[] classifyImageBlocking(Bitmap bitmap) {
            return null;
        }

        @Override
        public void classifyImagePath(String path, IClassifyObserver observer) {
        }

        @Override
        public ClassifyLabel[] classifyImagePathBlocking(String path) {
            return null;
        }

        @Override
        public String getVersion() {
            return null;
        }

        /**
         * Returns null, so a Default has no binder that could be sent to another process.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * classify image bitmap ipc call with callback result
     *
     * @param bitmap   image bitmap need to classify
     * @param observer callback interface to output result
     */
    void classifyImage(Bitmap bitmap, IClassifyObserver observer);

    /**
     * classify image bitmap ipc call with blocking result
     *
     * @param bitmap image bitmap need to classify
     * @return result array, {@link ClassifyLabel}
     */
    ClassifyLabel[] classifyImageBlocking(Bitmap bitmap);

    /**
     * classify image path ipc call with callback result
     *
     * @param path     image path to classify
     * @param observer callback interface to output result
     */
    void classifyImagePath(String path, IClassifyObserver observer);

    /**
     * classify image path ipc call with blocking result
     *
     * @param path image path to classify
     * @return result array, {@link ClassifyLabel}
     */
    ClassifyLabel[] classifyImagePathBlocking(String path);

    /**
     * get version string
     *
     * @return classify engine version string
     */
    String getVersion();
}
