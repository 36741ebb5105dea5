/*
 * Binder IPC contract for reporting a download's lifecycle: a request that carries an
 * IAllowDownloadCaller for the reply, a start with a total, progress updates, and finish or
 * failure. Proxy packs each call's arguments into a Parcel in a fixed order and sends it under a
 * numbered code. Stub.onTransact reads the arguments back in that same order and calls the
 * matching method on the receiving object. A request's caller travels as a binder and is rebuilt
 * through IAllowDownloadCaller.Stub.asInterface, so the receiver can answer across processes. When
 * the remote side declines a code, a static fallback shared by all Proxies takes the call.
 */
package com.oplus.rensalia.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface IUnitUpdateCallback extends IInterface {
    /**
     * This string is repeated literally in attachInterface, queryLocalInterface and every
     * interface token; each copy must stay identical.
     */
    String DESCRIPTOR = "com.oplus.rensalia.core.callback.IUnitUpdateCallback";

    void onDownloadFailed(int code, String message);

    void onDownloadFinished(String name);

    void onDownloadProgressUpdate(String name, long downloaded, long total);

    void onRequestDownload(IAllowDownloadCaller caller);

    void onStartDownload(String name, long total);

    public static abstract class Stub extends Binder implements IUnitUpdateCallback {
        /**
         * Codes run in call order rather than declaration order: request 1, start 2, progress 3,
         * finished 4, failed 5. Proxy and onTransact both use these numbers as literals.
         */
        public static final int TRANSACTION_onDownloadFailed = 5;

        public static final int TRANSACTION_onDownloadFinished = 4;

        public static final int TRANSACTION_onDownloadProgressUpdate = 3;

        public static final int TRANSACTION_onRequestDownload = 1;

        public static final int TRANSACTION_onStartDownload = 2;

        public Stub() {
            // Lets asInterface in the same process find this object and call it directly, without
            // parceling.
            attachInterface(this, "com.oplus.rensalia.core.callback.IUnitUpdateCallback");
        }

        /**
         * A null binder yields null, a same-process Stub is returned as itself, and any other
         * binder is wrapped in a Proxy.
         */
        public static IUnitUpdateCallback asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.oplus.rensalia.core.callback.IUnitUpdateCallback");
            if (iInterface != null && iInterface instanceof IUnitUpdateCallback)
                return (IUnitUpdateCallback)iInterface;
            return new Proxy(binder);
        }

        /**
         * Stores the fallback only once; any later call throws, and a null argument before that
         * returns false without storing.
         */
        public static boolean setDefaultImpl(IUnitUpdateCallback impl) {
            if (Proxy.sDefaultImpl != null)
                throw new IllegalStateException("setDefaultImpl() called twice");
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Each branch must read fields in the same order Proxy wrote them, since a Parcel is read
         * in sequence with no field names.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            try {
                // For code 1598968902 only the descriptor is written back; codes outside 1 to 5
                // fall through to Binder's handling.
                if (code != 1598968902) {
                    if (code != 1) {
                        if (code != 2) {
                            if (code != 3) {
                                if (code != 4) {
                                    if (code != 5)
                                        return super.onTransact(code, data, reply, flags);
                                    data.enforceInterface("com.oplus.rensalia.core.callback.IUnitUpdateCallback");
                                    // Java evaluates arguments left to right, so the int is read
                                    // before the string, matching Proxy.onDownloadFailed, which
                                    // writes code and then message.
                                    onDownloadFailed(data.readInt(), data.readString());
                                    reply.writeNoException();
                                    return true;
                                }
                                data.enforceInterface("com.oplus.rensalia.core.callback.IUnitUpdateCallback");
                                onDownloadFinished(data.readString());
                                reply.writeNoException();
                                return true;
                            }
                            data.enforceInterface("com.oplus.rensalia.core.callback.IUnitUpdateCallback");
                            // The left-to-right reading order keeps the two longs in place. If
                            // Proxy wrote downloaded 40 and total 100, this reads 40 into
                            // downloaded and 100 into total; swapping the reads would swap them.
                            onDownloadProgressUpdate(data.readString(), data.readLong(), data.readLong());
                            reply.writeNoException();
                            return true;
                        }
                        data.enforceInterface("com.oplus.rensalia.core.callback.IUnitUpdateCallback");
                        onStartDownload(data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    }
                    data.enforceInterface("com.oplus.rensalia.core.callback.IUnitUpdateCallback");
                    // The binder is turned back into a caller: null stays null, a same-process
                    // caller comes back as the original object, and a remote one comes back as a
                    // Proxy whose allowDownload or refuseDownload transacts back to the sender.
                    onRequestDownload(IAllowDownloadCaller.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                reply.writeString("com.oplus.rensalia.core.callback.IUnitUpdateCallback");
                return true;
            } catch (Throwable thrown) {
                // Lets checked exceptions from the handlers leave onTransact, which declares none.
                throw rethrowUnchecked(thrown);
            }
        }

        public static IUnitUpdateCallback getDefaultImpl() {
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

        public static class Proxy implements IUnitUpdateCallback {
            /**
             * Static, so every Proxy of this interface shares one fallback; it is set once through
             * Stub.setDefaultImpl.
             */
            public static IUnitUpdateCallback sDefaultImpl;

            /**
             * Binder of the receiving side; every call is sent through it, and asBinder returns it
             * so the Proxy can be parceled again.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.oplus.rensalia.core.callback.IUnitUpdateCallback";
            }

            /**
             * Writes the token, then code and message, and sends them under transaction 5. Flags 0
             * make the call wait for the reply.
             */
            public void onDownloadFailed(int code, String message) {
                try {
                    Parcel parcel1 = Parcel.obtain();
                    Parcel parcel2 = Parcel.obtain();
                    try {
                        parcel1.writeInterfaceToken("com.oplus.rensalia.core.callback.IUnitUpdateCallback");
                        parcel1.writeInt(code);
                        parcel1.writeString(message);
                        boolean bool = this.mRemote.transact(5, parcel1, parcel2, 0);
                        // When transact returns false, the fallback receives the original
                        // arguments; without a fallback, the empty reply is still checked below.
                        if (!bool) {
                            IUnitUpdateCallback iUnitUpdateCallback = Stub.getDefaultImpl();
                            if (iUnitUpdateCallback != null) {
                                iUnitUpdateCallback.onDownloadFailed(code, message);
                                return;
                            }
                        }
                        // Rethrows an exception the receiver recorded in the reply; a normal reply
                        // returns quietly.
                        parcel2.readException();
                        return;
                    } finally {
                        // Both parcels go back to the pool whether the call returned, used the
                        // fallback or threw.
                        parcel2.recycle();
                        parcel1.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }

            /**
             * Sends only the name under transaction 4, following the same flow as
             * onDownloadFailed.
             */
            public void onDownloadFinished(String name) {
                try {
                    Parcel parcel1 = Parcel.obtain();
                    Parcel parcel2 = Parcel.obtain();
                    try {
                        parcel1.writeInterfaceToken("com.oplus.rensalia.core.callback.IUnitUpdateCallback");
                        parcel1.writeString(name);
                        boolean bool = this.mRemote.transact(4, parcel1, parcel2, 0);
                        if (!bool) {
                            IUnitUpdateCallback iUnitUpdateCallback = Stub.getDefaultImpl();
                            if (iUnitUpdateCallback != null) {
                                iUnitUpdateCallback.onDownloadFinished(name);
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

            /**
             * Sends the name and then downloaded before total under transaction 3; the receiver
             * reads them back in that order.
             */
            public void onDownloadProgressUpdate(String name, long downloaded, long total) {
                try {
                    Parcel parcel1 = Parcel.obtain();
                    Parcel parcel2 = Parcel.obtain();
                    try {
                        parcel1.writeInterfaceToken("com.oplus.rensalia.core.callback.IUnitUpdateCallback");
                        parcel1.writeString(name);
                        parcel1.writeLong(downloaded);
                        parcel1.writeLong(total);
                        boolean bool = this.mRemote.transact(3, parcel1, parcel2, 0);
                        if (!bool) {
                            IUnitUpdateCallback iUnitUpdateCallback = Stub.getDefaultImpl();
                            if (iUnitUpdateCallback != null) {
                                iUnitUpdateCallback.onDownloadProgressUpdate(name, downloaded, total);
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

            /**
             * A Stub caller contributes itself as the binder, and a Proxy caller contributes the
             * binder it wraps. A null caller, or a Default whose asBinder is null, sends a null
             * binder, which arrives as a null caller.
             */
            public void onRequestDownload(IAllowDownloadCaller caller) {
                try {
                    Parcel parcel1 = Parcel.obtain();
                    Parcel parcel2 = Parcel.obtain();
                    try {
                        IBinder iBinder = null;
                        parcel1.writeInterfaceToken("com.oplus.rensalia.core.callback.IUnitUpdateCallback");
                        if (caller != null)
                            iBinder = caller.asBinder();
                        parcel1.writeStrongBinder(iBinder);
                        boolean bool = this.mRemote.transact(1, parcel1, parcel2, 0);
                        if (!bool) {
                            IUnitUpdateCallback iUnitUpdateCallback = Stub.getDefaultImpl();
                            if (iUnitUpdateCallback != null) {
                                // The fallback gets the caller object itself, not a binder, since
                                // no process boundary is crossed.
                                iUnitUpdateCallback.onRequestDownload(caller);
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

            /**
             * Sends the name and total under transaction 2, following the same flow as
             * onDownloadFailed.
             */
            public void onStartDownload(String name, long total) {
                try {
                    Parcel parcel1 = Parcel.obtain();
                    Parcel parcel2 = Parcel.obtain();
                    try {
                        parcel1.writeInterfaceToken("com.oplus.rensalia.core.callback.IUnitUpdateCallback");
                        parcel1.writeString(name);
                        parcel1.writeLong(total);
                        boolean bool = this.mRemote.transact(2, parcel1, parcel2, 0);
                        if (!bool) {
                            IUnitUpdateCallback iUnitUpdateCallback = Stub.getDefaultImpl();
                            if (iUnitUpdateCallback != null) {
                                iUnitUpdateCallback.onStartDownload(name, total);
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
     * No-op implementation of every callback; asBinder returns null, so passing one through
     * onRequestDownload-style parceling sends no binder.
     */
    class Default implements IUnitUpdateCallback {
        public IBinder asBinder() {
            return null;
        }

        public void onDownloadFailed(int code, String message) {}

        public void onDownloadFinished(String name) {}

        public void onDownloadProgressUpdate(String name, long downloaded, long total) {}

        public void onRequestDownload(IAllowDownloadCaller caller) {}

        public void onStartDownload(String name, long total) {}
    }
}
