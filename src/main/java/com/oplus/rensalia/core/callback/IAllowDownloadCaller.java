/*
 * Binder IPC contract with two argument-less calls, allowDownload and refuseDownload. On the
 * serving side, Stub receives a transaction, checks the interface token, and runs the matching
 * method. On the calling side, Proxy writes the token, sends the transaction with flags 0 so the
 * call waits for the reply, and rethrows any exception the server wrote back. asInterface picks a
 * direct local object when the binder lives in the same process, and a Proxy otherwise. A static
 * fallback implementation, shared by every Proxy, is used when the remote side declines a
 * transaction.
 */
package com.oplus.rensalia.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface IAllowDownloadCaller extends IInterface {
    /**
     * Both sides use this same string literally for attachInterface, queryLocalInterface and the
     * interface tokens, so a mismatch makes enforceInterface reject the call.
     */
    String DESCRIPTOR = "com.oplus.rensalia.core.callback.IAllowDownloadCaller";

    void allowDownload();

    void refuseDownload();

    public abstract class Stub extends Binder implements IAllowDownloadCaller {
        /**
         * Proxy sends the literal codes 1 and 2 and onTransact tests the same literals, so these
         * values must stay in step with both.
         */
        public static final int TRANSACTION_allowDownload = 1;

        public static final int TRANSACTION_refuseDownload = 2;

        public Stub() {
            // Registering here lets queryLocalInterface in the same process return this object, so
            // asInterface can skip the Proxy.
            attachInterface(this, "com.oplus.rensalia.core.callback.IAllowDownloadCaller");
        }

        /**
         * A null binder yields null, a local Stub is returned as itself, and any other binder is
         * wrapped in a new Proxy.
         */
        public static IAllowDownloadCaller asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.oplus.rensalia.core.callback.IAllowDownloadCaller");
            if (iInterface != null && iInterface instanceof IAllowDownloadCaller)
                return (IAllowDownloadCaller)iInterface;
            return new Proxy(binder);
        }

        /**
         * A one-time setter: once a fallback is stored, any later call throws, even with null. A
         * null argument before that stores nothing and returns false.
         */
        public static boolean setDefaultImpl(IAllowDownloadCaller impl) {
            if (Proxy.sDefaultImpl != null)
                throw new IllegalStateException("setDefaultImpl() called twice");
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            try {
                // For code 1598968902 the reply carries only the descriptor, with no interface
                // check; unknown codes go to Binder's own handling.
                if (code != 1598968902) {
                    if (code != 1) {
                        if (code != 2)
                            return super.onTransact(code, data, reply, flags);
                        // The token must be checked before dispatch so that parcels written for
                        // another interface are refused.
                        data.enforceInterface("com.oplus.rensalia.core.callback.IAllowDownloadCaller");
                        refuseDownload();
                        reply.writeNoException();
                        return true;
                    }
                    data.enforceInterface("com.oplus.rensalia.core.callback.IAllowDownloadCaller");
                    allowDownload();
                    reply.writeNoException();
                    return true;
                }
                reply.writeString("com.oplus.rensalia.core.callback.IAllowDownloadCaller");
                return true;
            } catch (Throwable thrown) {
                // Lets checked exceptions leave a method that declares none, without wrapping
                // them.
                throw rethrowUnchecked(thrown);
            }
        }

        public static IAllowDownloadCaller getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        // Rethrows any throwable, checked ones included, without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class Proxy implements IAllowDownloadCaller {
            public static IAllowDownloadCaller sDefaultImpl;

            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void allowDownload() {
                try {
                    Parcel parcel1 = Parcel.obtain();
                    Parcel parcel2 = Parcel.obtain();
                    try {
                        parcel1.writeInterfaceToken("com.oplus.rensalia.core.callback.IAllowDownloadCaller");
                        // If the remote side reports the code as unhandled and a fallback is set,
                        // the call goes to that fallback instead.
                        boolean bool = this.mRemote.transact(1, parcel1, parcel2, 0);
                        if (!bool) {
                            IAllowDownloadCaller iAllowDownloadCaller = Stub.getDefaultImpl();
                            if (iAllowDownloadCaller != null) {
                                iAllowDownloadCaller.allowDownload();
                                return;
                            }
                        }
                        // Rethrows an exception the server recorded with writeNoException's
                        // counterpart; if there was none, it returns normally.
                        parcel2.readException();
                        return;
                    } finally {
                        // Recycling in finally returns both parcels to the pool even when transact
                        // or readException throws.
                        parcel2.recycle();
                        parcel1.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }

            public String getInterfaceDescriptor() {
                return "com.oplus.rensalia.core.callback.IAllowDownloadCaller";
            }

            /**
             * Same flow as allowDownload, but with transaction code 2.
             */
            public void refuseDownload() {
                try {
                    Parcel parcel1 = Parcel.obtain();
                    Parcel parcel2 = Parcel.obtain();
                    try {
                        parcel1.writeInterfaceToken("com.oplus.rensalia.core.callback.IAllowDownloadCaller");
                        boolean bool = this.mRemote.transact(2, parcel1, parcel2, 0);
                        if (!bool) {
                            IAllowDownloadCaller iAllowDownloadCaller = Stub.getDefaultImpl();
                            if (iAllowDownloadCaller != null) {
                                iAllowDownloadCaller.refuseDownload();
                                return;
                            }
                        }
                        parcel2.readException();
                        return;
                    } finally {
                        parcel2.recycle();
                        parcel1.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null, so it has no binder to send across
     * processes.
     */
    class Default implements IAllowDownloadCaller {
        public void allowDownload() {}

        public IBinder asBinder() {
            return null;
        }

        public void refuseDownload() {}
    }
}
