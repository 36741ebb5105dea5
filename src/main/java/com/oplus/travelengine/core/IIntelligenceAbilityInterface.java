/*
 * Defines a Binder IPC contract with four calls: one fetches an IntelligenceAbilityConfig, and
 * three deliver activity-enter, activity-exit and notification events. Callers get an
 * implementation from Stub.asInterface, which returns the service object itself when it lives in
 * the same process and otherwise wraps the binder in Proxy. Proxy writes the interface token and a
 * nullable argument into a Parcel and sends it under a numeric code. Stub.onTransact checks the
 * token, reads the argument back and calls the matching method. Both sides use ParcelUtils, so the
 * marker one writes is exactly what the other reads.
 */
package com.oplus.travelengine.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

import com.oplus.travelengine.common.entity.EngineAppEnterInfo;
import com.oplus.travelengine.common.entity.EngineAppExitInfo;
import com.oplus.travelengine.common.entity.IntelligenceAbilityConfig;

public interface IIntelligenceAbilityInterface extends IInterface {
    String DESCRIPTOR = "com.oplus.travelengine.core.IIntelligenceAbilityInterface";

    class ParcelUtils {
        static Object readNullableParcelable(Parcel in, Parcelable.Creator creator) {
            return readParcelableOrNull(in, creator);
        }

        static void writeNullableParcelable(Parcel parcel, Parcelable p, int flags) {
            writeParcelableOrNull(parcel, p, flags);
        }

        /**
         * Writes 1 and then the object's fields when p is present, or only 0 when it is null. For
         * example, a null notification adds just one int to the parcel.
         */
        private static <T extends Parcelable> void writeParcelableOrNull(Parcel in, T p, int flags) {
            if (p != null) {
                in.writeInt(1);
                p.writeToParcel(in, flags);
                return;
            }
            in.writeInt(0);
        }

        /**
         * Any nonzero marker means an object follows, and the creator rebuilds it from the current
         * parcel position. A 0 marker yields null without reading further.
         */
        private static <T> T readParcelableOrNull(Parcel in, Parcelable.Creator<T> creator) {
            if (in.readInt() != 0) {
                return creator.createFromParcel(in);
            }
            return null;
        }
    }

    IntelligenceAbilityConfig getIntelligenceAbilityConfig() throws RemoteException;

    void onActivityEnter(EngineAppEnterInfo engineAppEnterInfo) throws RemoteException;

    void onActivityExit(EngineAppExitInfo engineAppExitInfo) throws RemoteException;

    void onNewAppNotification(StatusBarNotification statusBarNotification) throws RemoteException;

    /**
     * Does nothing: the event methods ignore their input, and the config getter and asBinder both
     * return null.
     */
    public static class Default implements IIntelligenceAbilityInterface {
        @Override // com.oplus.travelengine.core.IIntelligenceAbilityInterface
        public void onNewAppNotification(StatusBarNotification notification) throws RemoteException {
        }

        @Override // com.oplus.travelengine.core.IIntelligenceAbilityInterface
        public void onActivityEnter(EngineAppEnterInfo enterInfo) throws RemoteException {
        }

        @Override // com.oplus.travelengine.core.IIntelligenceAbilityInterface
        public void onActivityExit(EngineAppExitInfo exitInfo) throws RemoteException {
        }

        @Override // com.oplus.travelengine.core.IIntelligenceAbilityInterface
        public IntelligenceAbilityConfig getIntelligenceAbilityConfig() throws RemoteException {
            return null;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIntelligenceAbilityInterface {
        /**
         * These codes identify each call on the wire. Proxy passes the same literal numbers to
         * transact, so changing one here without changing the matching Proxy call breaks dispatch.
         */
        static final int TRANSACTION_getIntelligenceAbilityConfig = 1;
        static final int TRANSACTION_onActivityEnter = 3;
        static final int TRANSACTION_onActivityExit = 4;
        static final int TRANSACTION_onNewAppNotification = 2;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, which is
            // how asInterface skips the Proxy for callers in the same process.
            attachInterface(this, IIntelligenceAbilityInterface.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the registered local object when there is one, and a new
         * Proxy otherwise.
         */
        public static IIntelligenceAbilityInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IIntelligenceAbilityInterface.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IIntelligenceAbilityInterface)) {
                return new Proxy(iBinder);
            }
            return (IIntelligenceAbilityInterface) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // For codes 1 through 16777215 the incoming token must equal DESCRIPTOR, or
            // enforceInterface throws before any method runs. This matches the token every Proxy
            // call writes first.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IIntelligenceAbilityInterface.DESCRIPTOR);
            }
            // This code is answered with the descriptor string alone, with no exception header.
            if (code == 1598968902) {
                reply.writeString(IIntelligenceAbilityInterface.DESCRIPTOR);
                return true;
            } else if (code == 1) {
                IntelligenceAbilityConfig _result = getIntelligenceAbilityConfig();
                reply.writeNoException();
                // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the object as a
                // return value. A null config is sent as the 0 marker.
                ParcelUtils.writeNullableParcelable(reply, _result, 1);
                return true;
            } else if (code == 2) {
                // The argument arrives as null when the caller passed null, so implementations
                // must accept a null notification. The same holds for the enter and exit infos.
                onNewAppNotification((StatusBarNotification) ParcelUtils.readNullableParcelable(data, StatusBarNotification.CREATOR));
                reply.writeNoException();
                return true;
            } else if (code == 3) {
                onActivityEnter((EngineAppEnterInfo) ParcelUtils.readNullableParcelable(data, EngineAppEnterInfo.CREATOR));
                reply.writeNoException();
                return true;
            } else if (code != 4) {
                return super.onTransact(code, data, reply, flags);
            } else {
                onActivityExit((EngineAppExitInfo) ParcelUtils.readNullableParcelable(data, EngineAppExitInfo.CREATOR));
                reply.writeNoException();
                return true;
            }
        }

        /**
         * Marshals each call into a Parcel and sends it through mRemote, which is its only state.
         */
        private static class Proxy implements IIntelligenceAbilityInterface {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IIntelligenceAbilityInterface.DESCRIPTOR;
            }

            @Override // com.oplus.travelengine.core.IIntelligenceAbilityInterface
            public void onNewAppNotification(StatusBarNotification notification) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, so they go
                // back to the pool even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IIntelligenceAbilityInterface.DESCRIPTOR);
                    ParcelUtils.writeNullableParcelable(_data, notification, 0);
                    // Flags 0 make the call synchronous: the caller blocks until the remote
                    // onTransact finishes and fills the reply.
                    this.mRemote.transact(2, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply, or returns
                    // quietly after writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.oplus.travelengine.core.IIntelligenceAbilityInterface
            public void onActivityEnter(EngineAppEnterInfo enterInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IIntelligenceAbilityInterface.DESCRIPTOR);
                    ParcelUtils.writeNullableParcelable(_data, enterInfo, 0);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.oplus.travelengine.core.IIntelligenceAbilityInterface
            public void onActivityExit(EngineAppExitInfo exitInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IIntelligenceAbilityInterface.DESCRIPTOR);
                    ParcelUtils.writeNullableParcelable(_data, exitInfo, 0);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.oplus.travelengine.core.IIntelligenceAbilityInterface
            public IntelligenceAbilityConfig getIntelligenceAbilityConfig() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IIntelligenceAbilityInterface.DESCRIPTOR);
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // The reply holds the exception header first, then the marker and the config
                    // fields, in the order onTransact wrote them.
                    return (IntelligenceAbilityConfig) ParcelUtils.readNullableParcelable(_reply, IntelligenceAbilityConfig.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
