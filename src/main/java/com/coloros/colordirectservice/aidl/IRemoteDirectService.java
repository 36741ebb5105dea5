/*
 * Defines a Binder interface with one call that returns a screenshot Bitmap. It has a server-side
 * Stub, a client-side Proxy, a no-op Default and a helper for nullable Parcelables. Clients get
 * the interface through Stub.asInterface, which returns a Proxy when the binder lives in another
 * process. The Proxy writes the interface token, sends transaction code 1, then reads an exception
 * header, a null flag and the bitmap. Stub.onTransact checks the token, calls the local
 * getScreenshot and writes the reply in that same order, so both sides must stay in step.
 */
package com.coloros.colordirectservice.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IRemoteDirectService extends IInterface {
    /**
     * The proxy writes this token and the stub enforces it, so both sides must use the exact same
     * string or enforceInterface throws.
     */
    String DESCRIPTOR = "com.coloros.colordirectservice.aidl.IRemoteDirectService";

    /**
     * 获取截图
     */
    Bitmap getScreenshot() throws RemoteException;

    /**
     * 本地代理
     */
    public static abstract class Stub extends Binder implements IRemoteDirectService {
        /**
         * 获取截图
         */
        static final int TRANSACTION_getScreenshot = 1;

        public Stub() {
            // Registering this object lets queryLocalInterface in the same process return it
            // directly instead of wrapping it in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * 获取服务端对象
         */
        public static IRemoteDirectService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
                // A binder from this process yields the local object, and calls run directly.
                // Otherwise a Proxy wraps the binder and marshals each call through transact.
                return iin != null && iin instanceof IRemoteDirectService
                        ? (IRemoteDirectService) iin
                        : new Proxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // The token check covers codes 1 through 0xffffff, the user transaction range.
            // INTERFACE_TRANSACTION lies above it, so it skips the check and just gets the
            // descriptor written back.
            if (code >= TRANSACTION_getScreenshot && code <= 0xffffff) {
                data.enforceInterface(DESCRIPTOR);
            }

            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
            } else {
                // 回调服务端返回结果
                if (code == TRANSACTION_getScreenshot) {
                    Bitmap result = this.getScreenshot();
                    reply.writeNoException();
                    // Writes 1 followed by the bitmap, or only 0 when result is null, which is the
                    // layout the proxy's readParcelable expects.
                    ParcelHelper.writeParcelable(reply, result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                } else {
                    // Codes other than 1 fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }

        /**
         * 远程服务代理
         */
        private static class Proxy implements IRemoteDirectService {
            private IBinder mRemote;

            Proxy(IBinder binder) {
                mRemote = binder;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 获取截图
             */
            @Override
            public Bitmap getScreenshot() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call, so reply is filled before
                    // transact returns.
                    mRemote.transact(TRANSACTION_getScreenshot, data, reply, 0);
                    // Rethrows any exception the service wrote in place of writeNoException. It
                    // must run before the bitmap is read, because the header comes first in the
                    // reply.
                    reply.readException();
                    return (Bitmap) ParcelHelper.readParcelable(reply, Bitmap.CREATOR);
                } finally {
                    // Both parcels go back to the pool here even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * 默认空实现
     */
    public static class Default implements IRemoteDirectService {
        public IBinder asBinder() {
            return null;
        }

        @Override
        public Bitmap getScreenshot() throws RemoteException {
            // Makes no remote call and gives null, so callers must handle a missing screenshot.
            return null;
        }
    }

    /**
     * 可空 Parcelable 的读写工具
     */
    class ParcelHelper {

        private static <T> T readNullableParcelable(Parcel in, Parcelable.Creator<T> c) {
            // An int of 0 means null. Any other value, such as the 1 from writeNullableParcelable,
            // means the parcelable's data follows.
            boolean isNull = in.readInt() == 0;
            return isNull ? null : c.createFromParcel(in);
        }

        private static <T extends Parcelable> void writeNullableParcelable(Parcel out, T value, int parcelableFlags) {
            boolean isNull = value == null;
            if (!isNull) {
                out.writeInt(1);
                value.writeToParcel(out, parcelableFlags);
            } else {
                out.writeInt(0);
            }
        }

        static Object readParcelable(Parcel in, Parcelable.Creator creator) {
            return readNullableParcelable(in, creator);
        }

        static void writeParcelable(Parcel out, Parcelable value, int parcelableFlags) {
            writeNullableParcelable(out, value, parcelableFlags);
        }
    }
}
