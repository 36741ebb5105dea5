/*
 * Defines a Binder IPC callback contract that reports an image classification outcome, either as
 * an array of ClassifyLabel through onResult or as an int code and a message through onError. The
 * side that wants results extends Stub and sends it as a binder. The reporting side wraps that
 * binder with Stub.asInterface and calls the returned object; a Proxy parcels the arguments and
 * calls transact, and Stub.onTransact reads them in the same order and calls the local
 * implementation. Both sides must use the same transaction codes, which here put onError before
 * onResult.
 */
package com.coloros.ocrservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.oplus.ocrservice.ClassifyLabel;

/**
 * IClassifyObserver for image classify aidl callback interface
 */
public interface IClassifyObserver extends IInterface {

    String DESCRIPTOR = "com.coloros.ocrservice.IClassifyObserver";

    /**
     * Default implementation for AIDL for IClassifyObserver interface
     */
    class Default implements IClassifyObserver {
        @Override
        public void onResult(ClassifyLabel[] classifyLabelResult) {
        }

        @Override
        public void onError(int code, String message) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IClassifyObserver {
        /**
         * onError takes the first call code and onResult the next, an order unrelated to the
         * declaration order of the methods; Proxy and Stub must keep this mapping.
         */
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION);

        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface returns it directly to a
            // reporter in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * as proxy stub for ipc
         *
         * @param obj Interface binder for remote proxy
         * @return interface instance
         */
        public static IClassifyObserver asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local match means callbacks run as plain method calls; otherwise a Proxy marshals
            // them.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IClassifyObserver))) {
                return ((IClassifyObserver) iin);
            }
            return new IClassifyObserver.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // The whole body is wrapped because this onTransact does not declare RemoteException;
            // rethrow lets any throwable leave unchanged.
            try {
                if ((code >= IBinder.FIRST_CALL_TRANSACTION) && (code <= IBinder.LAST_CALL_TRANSACTION)) {
                    data.enforceInterface(DESCRIPTOR);
                }
                if (code != INTERFACE_TRANSACTION) {
                    switch (code) {
                        case TRANSACTION_onResult: {
                            // A -1 length written by writeTypedArray for a null array turns into
                            // null here, so onResult can receive null.
                            final ClassifyLabel[] classifyLabelResult = data.createTypedArray(ClassifyLabel.CREATOR);
                            onResult(classifyLabelResult);
                            reply.writeNoException();
                            return true;
                        }
                        case TRANSACTION_onError: {
                            // Java evaluates the arguments left to right, so the int code is read
                            // before the message string, matching the Proxy's write order.
                            onError(data.readInt(), data.readString());
                            reply.writeNoException();
                            return true;
                        }
                        default: {
                            // Unknown codes go to Binder's default handling.
                            return super.onTransact(code, data, reply, flags);
                        }
                    }
                }
                // Reached only for INTERFACE_TRANSACTION, because every case of the switch
                // returns.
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
            throw (T) thrown;
        }

        public static class Proxy implements IClassifyObserver {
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
            public void onError(int code, String message) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeInt(code);
                        data.writeString(message);
                        // Flags 0 make the call two-way, so the reporting side waits until the
                        // receiver's onError returns, and readException rethrows any exception
                        // recorded there.
                        mRemote.transact(Stub.TRANSACTION_onError, data, reply, 0);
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
            public void onResult(ClassifyLabel[] classifyLabelResult) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        // Flags 0 write each label without the return-value flag; a null array is
                        // written as length -1.
                        data.writeTypedArray(classifyLabelResult, 0);
                        mRemote.transact(Stub.TRANSACTION_onResult, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * rethrows any throwable, checked or not, without declaring it
             */
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast is erased at runtime, so the caught throwable is rethrown as it is even
                // when checked.
                throw (T) thrown;
            }
        }
    }

    /**
     * callback for OCR image classify engine result
     *
     * @param classifyLabelResult classify label result, {@link ClassifyLabel}
     */
    void onResult(ClassifyLabel[] classifyLabelResult);

    /**
     * callback for OCR image classify engine errors
     *
     * @param code    error code
     * @param message error message
     */
    void onError(int code, String message);
}
