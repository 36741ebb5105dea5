/*
 * Defines a Binder service interface that lists engine names and hands out four kinds of engine
 * objects, each requested with a string argument, along with the marshalling for both sides. A
 * server extends Stub and implements the five methods. Its onTransact dispatches on transaction
 * codes 1 to 5, calls the method and writes either the engine's binder or the string list into the
 * reply. A client calls Stub.asInterface on the service binder and gets a Proxy that does the same
 * exchange in reverse. The Proxy turns each returned binder into an engine interface through that
 * engine's own Stub.asInterface. Default returns null from every method.
 */
package com.coloros.ocrservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IOcrService extends IInterface {
    IClassifyEngine generateClassifyEngine(String str) throws RemoteException;

    IDetEngine generateDetEnginge(String str) throws RemoteException;

    IOcrEngine generateOcrEngine(String str) throws RemoteException;

    IPaddleEngine generatePaddleEngine(String str) throws RemoteException;

    List<String> getEngines() throws RemoteException;

    public static abstract class Stub extends Binder implements IOcrService {
        private static final String DESCRIPTOR = "com.coloros.ocrservice.IOcrService";
        /**
         * The codes do not follow declaration order: generateOcrEngine is 1, getEngines is 2, and
         * the classify, paddle and det generators are 3, 4 and 5. onTransact and the Proxy use
         * numeric literals directly, not these constants, so editing a constant alone changes
         * neither side.
         */
        static final int TRANSACTION_generateClassifyEngine = 3;
        static final int TRANSACTION_generateDetEnginge = 5;
        static final int TRANSACTION_generateOcrEngine = 1;
        static final int TRANSACTION_generatePaddleEngine = 4;
        static final int TRANSACTION_getEngines = 2;

        public Stub() {
            attachInterface(this, "com.coloros.ocrservice.IOcrService");
        }

        /**
         * Null gives null. A service object in this process attached with this descriptor is
         * returned as is, and any other binder gets a fresh Proxy.
         */
        public static IOcrService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.coloros.ocrservice.IOcrService");
            if (local != null && (local instanceof IOcrService)) {
                return (IOcrService) local;
            }
            return new Proxy(binder);
        }

        public static IOcrService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Stores the fallback that proxies use when transact returns false. It can be set only
         * once and never to null, and the boolean says whether it was stored.
         */
        public static boolean setDefaultImpl(IOcrService iOcrService) {
            if (Proxy.sDefaultImpl != null || iOcrService == null) {
                return false;
            }
            Proxy.sDefaultImpl = iOcrService;
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared by the four engine branches. It stays null when the implementation returns no
            // engine, so writeStrongBinder sends a null binder and the client's asInterface turns
            // that back into null.
            IBinder iBinder = null;
            if (code == 1) {
                data.enforceInterface("com.coloros.ocrservice.IOcrService");
                IInterface generateOcrEngine = generateOcrEngine(data.readString());
                // The no-exception marker goes before the result because the proxy calls
                // readException before it reads the binder. Every branch keeps this order.
                reply.writeNoException();
                if (generateOcrEngine != null) {
                    iBinder = generateOcrEngine.asBinder();
                }
                reply.writeStrongBinder(iBinder);
                return true;
            } else if (code == 2) {
                data.enforceInterface("com.coloros.ocrservice.IOcrService");
                List<String> engines = getEngines();
                reply.writeNoException();
                // Parcel.writeStringList encodes a null list as a length of -1, and
                // createStringArrayList on the proxy side turns that back into null. An
                // implementation returning null therefore reaches the client as null, not as an
                // empty list.
                reply.writeStringList(engines);
                return true;
            } else if (code == 3) {
                data.enforceInterface("com.coloros.ocrservice.IOcrService");
                IInterface generateClassifyEngine = generateClassifyEngine(data.readString());
                reply.writeNoException();
                if (generateClassifyEngine != null) {
                    iBinder = generateClassifyEngine.asBinder();
                }
                reply.writeStrongBinder(iBinder);
                return true;
            } else if (code == 4) {
                data.enforceInterface("com.coloros.ocrservice.IOcrService");
                IInterface generatePaddleEngine = generatePaddleEngine(data.readString());
                reply.writeNoException();
                if (generatePaddleEngine != null) {
                    iBinder = generatePaddleEngine.asBinder();
                }
                reply.writeStrongBinder(iBinder);
                return true;
            } else if (code == 5) {
                data.enforceInterface("com.coloros.ocrservice.IOcrService");
                // Code 5 belongs to generateDetEnginge and code 4 to generatePaddleEngine. The
                // proxy methods send the same numbers, so the mapping must change on both sides
                // together.
                IInterface generateDetEnginge = generateDetEnginge(data.readString());
                reply.writeNoException();
                if (generateDetEnginge != null) {
                    iBinder = generateDetEnginge.asBinder();
                }
                reply.writeStrongBinder(iBinder);
                return true;
            } else if (code != 1598968902) {
                // Codes other than 1 to 5 and 1598968902 fall through to Binder's own handling.
                // Code 1598968902 is answered by writing the descriptor string.
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.coloros.ocrservice.IOcrService");
                return true;
            }
        }

        private static class Proxy implements IOcrService {
            public static IOcrService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.oplus.ocrservice.IOcrService
            public IOcrEngine generateOcrEngine(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coloros.ocrservice.IOcrService");
                    data.writeString(str);
                    // The default implementation is used only when transact returns false and a
                    // default is set. In every other case readException runs first and rethrows a
                    // recorded remote exception before any binder is read.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().generateOcrEngine(str);
                    }
                    reply.readException();
                    // Wraps the returned binder. A null binder yields null, and a binder in this
                    // process with the matching descriptor comes back as the local engine object.
                    return IOcrEngine.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    // Parcels are recycled in finally, so this also runs after the early return
                    // through the default implementation.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.oplus.ocrservice.IOcrService
            public List<String> getEngines() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coloros.ocrservice.IOcrService");
                    // The condition is written the other way round from the engine methods but has
                    // the same effect: the reply is read unless transact failed and a default
                    // exists.
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createStringArrayList();
                    }
                    return Stub.getDefaultImpl().getEngines();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "com.coloros.ocrservice.IOcrService";
            }

            @Override // com.oplus.ocrservice.IOcrService
            public IClassifyEngine generateClassifyEngine(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coloros.ocrservice.IOcrService");
                    data.writeString(str);
                    // Same pattern as generateOcrEngine with code 3. The string is the only
                    // argument, and it is written after the interface token, matching the stub's
                    // readString.
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().generateClassifyEngine(str);
                    }
                    reply.readException();
                    return IClassifyEngine.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.oplus.ocrservice.IOcrService
            public IPaddleEngine generatePaddleEngine(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coloros.ocrservice.IOcrService");
                    data.writeString(str);
                    if (!this.mRemote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().generatePaddleEngine(str);
                    }
                    reply.readException();
                    // The engine binder goes through IPaddleEngine.Stub.asInterface, so a remote
                    // engine becomes an IPaddleEngine proxy and a local one is returned directly.
                    return IPaddleEngine.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.oplus.ocrservice.IOcrService
            public IDetEngine generateDetEnginge(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coloros.ocrservice.IOcrService");
                    data.writeString(str);
                    if (!this.mRemote.transact(5, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().generateDetEnginge(str);
                    }
                    reply.readException();
                    // Uses code 5 and IDetEngine.Stub.asInterface; a null binder from the server
                    // again becomes null here.
                    return IDetEngine.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Every method returns null and asBinder returns null. Set as the default implementation, it
     * makes each fallback call return null.
     */
    public static class Default implements IOcrService {
        @Override // com.oplus.ocrservice.IOcrService
        public IClassifyEngine generateClassifyEngine(String str) throws RemoteException {
            return null;
        }

        @Override // com.oplus.ocrservice.IOcrService
        public IDetEngine generateDetEnginge(String str) throws RemoteException {
            return null;
        }

        @Override // com.oplus.ocrservice.IOcrService
        public IOcrEngine generateOcrEngine(String str) throws RemoteException {
            return null;
        }

        @Override // com.oplus.ocrservice.IOcrService
        public IPaddleEngine generatePaddleEngine(String str) throws RemoteException {
            return null;
        }

        @Override // com.oplus.ocrservice.IOcrService
        public List<String> getEngines() throws RemoteException {
            return null;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
