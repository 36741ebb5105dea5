/*
 * Implements the OIface binder callback stub, which the oiface service calls to deliver notices to
 * this process. Each of its eleven handlers ignores its arguments and first calls
 * OplusOiFaceManager.access$5900 with null. That method always throws, so the log line and any
 * return that follow are never reached. The exception ends the handler instead.
 */
package com.heytap.addon.oiface;

import android.os.RemoteException;
import android.util.Log;

import com.oplus.oiface.IOIfaceCallback;

/**
 * Extending IOIfaceCallback.Stub makes an instance usable as a binder object that can be passed to
 * the remote service.
 */
class OplusOiFaceManager$1 extends IOIfaceCallback.Stub {
    OplusOiFaceManager this$0;

    OplusOiFaceManager$1(OplusOiFaceManager oplusOiFaceManager) {
    }

    /**
     * Parameters arrive from the binder transaction but are not read here.
     */
    public void onOifaceGeneralInfo(String jsonStr, int flags, int err, int scenesId) throws RemoteException {
        OplusOiFaceManager.access$5900(null);
        Log.i("OplusOiFaceManager", "mIofaceCallBack = null!");
    }

    public void onHyperBoostInfo(String jsonStr, int flags, int currentScenesId) throws RemoteException {
        OplusOiFaceManager.access$5900(null);
        Log.i("OplusOiFaceManager", "mIofaceCallBack = null!");
    }

    /**
     * The name keeps the interface's exact spelling, onEngineBoostINfo; renaming it would stop it
     * overriding the stub method.
     */
    public void onEngineBoostINfo(String jsonStr, int flags, int currentScenesId) throws RemoteException {
        OplusOiFaceManager.access$5900(null);
        Log.i("OplusOiFaceManager", "mIofaceCallBack = null!");
    }

    public void onNetworkChanged(String jsonStr, int flags) throws RemoteException {
        OplusOiFaceManager.access$5900(null);
        Log.i("OplusOiFaceManager", "mIofaceCallBack = null!");
    }

    public void onTGPAInfo(String jsonStr, int flags, int currentScenesId) throws RemoteException {
        OplusOiFaceManager.access$5900(null);
        Log.i("OplusOiFaceManager", "mIofaceCallBack = null!");
    }

    /**
     * Declared to return a String reply to the service, but the call above throws before return
     * null.
     */
    public String onGPANotification(String jsonStr) throws RemoteException {
        OplusOiFaceManager.access$5900(null);
        Log.i("OplusOiFaceManager", "mIofaceCallBack = null!");
        return null;
    }

    /**
     * Same pattern as the other handlers, and the flags argument is ignored.
     */
    public String onFBNotification(int flags) throws RemoteException {
        OplusOiFaceManager.access$5900(null);
        Log.i("OplusOiFaceManager", "mIofaceCallBack = null!");
        return null;
    }

    public void onGameStatusChanged(String pkgName, String status) throws RemoteException {
        OplusOiFaceManager.access$5900(null);
        Log.i("OplusOiFaceManager", "mIofaceCallBack = null!");
    }

    public void onThermalStatusChanged(String status) throws RemoteException {
        OplusOiFaceManager.access$5900(null);
        Log.i("OplusOiFaceManager", "mIofaceCallBack = null!");
    }

    public void onGameJitter(String pkgName, int jittreValue) throws RemoteException {
        OplusOiFaceManager.access$5900(null);
        Log.i("OplusOiFaceManager", "mIofaceCallBack = null!");
    }

    public void onSystemNotify(String jsonStr) throws RemoteException {
        OplusOiFaceManager.access$5900(null);
        Log.i("OplusOiFaceManager", "mIofaceCallBack = null!");
    }
}
