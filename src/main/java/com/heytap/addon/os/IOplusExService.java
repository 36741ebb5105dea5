/*
 * Presents one service API over two binder interfaces, choosing between them with
 * PlatformUtils.isOplus(). Stub.asInterface turns an IBinder into the matching platform proxy and
 * keeps it in a static field, so all IOplusExService objects share it. Each call then checks
 * PlatformUtils.isOplus() again and passes the callback's binder stub for that branch to the
 * proxy. asInterface must run before any register or unregister call; until then the proxy fields
 * are null.
 */
package com.heytap.addon.os;

import android.os.IBinder;
import android.os.IOppoExService;
import android.os.RemoteException;

import l6.PlatformUtils;

public class IOplusExService {
    /**
     * Static, so a later asInterface call with another binder replaces the proxy for every
     * existing wrapper.
     */
    private static android.os.IOplusExService sIOplusExService;
    private static IOppoExService sIOppoExService;

    public static class Stub {
        /**
         * The returned wrapper holds no state of its own; only the static proxy for the current
         * branch is written.
         */
        public static IOplusExService asInterface(IBinder what) {
            if (PlatformUtils.isOplus()) {
                sIOplusExService = android.os.IOplusExService.Stub.asInterface(what);
            } else {
                sIOppoExService = IOppoExService.Stub.asInterface(what);
            }
            return new IOplusExService();
        }
    }

    /**
     * PlatformUtils.isOplus() must give the same result here as when asInterface ran and cb was built. If it does
     * not, the static proxy read here may be null, and the call throws NullPointerException.
     */
    public boolean registerInputEvent(IOplusExInputCallBack cb) throws RemoteException {
        if (PlatformUtils.isOplus()) {
            return sIOplusExService.registerInputEvent(cb.getIOplusExInputCallBack());
        } else {
            return sIOppoExService.registerInputEvent(cb.getIOppoExInputCallBack());
        }
    }

    public boolean registerRawInputEvent(IOplusExInputCallBack cb) throws RemoteException {
        if (PlatformUtils.isOplus()) {
            return sIOplusExService.registerRawInputEvent(cb.getIOplusExInputCallBack());
        } else {
            return sIOppoExService.registerRawInputEvent(cb.getIOppoExInputCallBack());
        }
    }

    /**
     * Pass the same callback object that was registered, because each one carries its own binder
     * stub.
     */
    public void unregisterInputEvent(IOplusExInputCallBack cb) throws RemoteException {
        if (PlatformUtils.isOplus()) {
            sIOplusExService.unregisterInputEvent(cb.getIOplusExInputCallBack());
        } else {
            sIOppoExService.unregisterInputEvent(cb.getIOppoExInputCallBack());
        }
    }
}
