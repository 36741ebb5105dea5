/*
 * Wraps the platform access-control service behind one API, picking the Oplus or the Color
 * implementation by VersionUtil.isOplus(). getInstance builds a single shared object that holds
 * whichever platform manager matches, and each query then branches on the same check. Observer
 * registration works only on the Oplus path: caller observers are wrapped in a binder stub and
 * remembered in mObserverMap, so a later unregister can hand the platform the same stub. On the
 * other path, registration does nothing and getAccessControlEnabled returns false.
 */
package com.heytap.addon.app;

import android.annotation.SuppressLint;
import android.os.RemoteException;
import android.util.Log;

import com.color.app.ColorAccessControlManager;
import com.oplus.app.OplusAccessControlInfo;

import java.util.HashMap;
import java.util.Map;

import util.VersionUtil;

public class OPlusAccessControlManager {
    private static final String TAG = "OPlusAccessControlManager";
    private static OPlusAccessControlManager sInstance;
    /**
     * TYPE_ENCRYPT and TYPE_HIDE stay null unless VersionUtil.isOplus() is true, because only that
     * branch of the static block assigns them.
     */
    public static String TYPE_ENCRYPT = null;
    public static String TYPE_HIDE = null;
    public static int USER_CURRENT = 0;
    public static String ACCESS_CONTROL_LOCK_ENABLED = null;
    public static int FLAG_HIDE_ICON = 0;
    /**
     * Keys are the caller's observers and values are the stubs passed to the platform; unregister
     * needs the same stub instance that register gave it.
     */
    private Map<IOplusAccessControlObserver, OplusAccessControlObserver> mObserverMap = new HashMap();
    /**
     * Exactly one of the two manager fields is set, by whichever constructor getInstance picked;
     * the other stays null.
     */
    private ColorAccessControlManager mColorAccessControlManager;
    private com.oplus.app.OPlusAccessControlManager mOPlusAccessControlManager;

    static {
        if (VersionUtil.isOplus()) {
            TYPE_ENCRYPT = "type_encrypt";
            TYPE_HIDE = "type_hide";
            USER_CURRENT = com.oplus.app.OPlusAccessControlManager.USER_CURRENT;
            ACCESS_CONTROL_LOCK_ENABLED = "access_control_lock_enabled";
            FLAG_HIDE_ICON = 1;
        } else {
            USER_CURRENT = ColorAccessControlManager.USER_CURRENT;
            ACCESS_CONTROL_LOCK_ENABLED = "access_control_lock_enabled";
            FLAG_HIDE_ICON = 1;
        }
    }

    private OPlusAccessControlManager(com.oplus.app.OPlusAccessControlManager oPlusAccessControlManager) {
        this.mOPlusAccessControlManager = oPlusAccessControlManager;
    }

    private OPlusAccessControlManager(ColorAccessControlManager colorAccessControlManager) {
        this.mColorAccessControlManager = colorAccessControlManager;
    }

    /**
     * Double-checked lazy creation: the first call chooses the backend from VersionUtil.isOplus()
     * and wraps that platform's singleton, and every later call returns the same object.
     */
    public static OPlusAccessControlManager getInstance() {
        if (sInstance == null) {
            synchronized (OPlusAccessControlManager.class) {
                if (sInstance == null) {
                    if (VersionUtil.isOplus()) {
                        sInstance = new OPlusAccessControlManager(com.oplus.app.OPlusAccessControlManager.getInstance());
                    } else {
                        sInstance = new OPlusAccessControlManager(ColorAccessControlManager.getInstance());
                    }
                }
            }
        }
        return sInstance;
    }

    @SuppressLint("LongLogTag")
    public Map<String, Integer> getAccessControlAppsInfo(String str, int i) {
        if (VersionUtil.isOplus()) {
            return mOPlusAccessControlManager.getAccessControlAppsInfo(str, i);
        }
        // The Color method is looked up by name with a (String, int) signature and invoked
        // reflectively; any Throwable is logged and turns into a null return.
        try {
            return (Map) Class.forName("com.color.app.ColorAccessControlManager").getMethod("getAccessControlAppsInfo", new Class[]{String.class, Integer.TYPE}).invoke(mColorAccessControlManager, new Object[]{str, Integer.valueOf(i)});
        } catch (Throwable th) {
            Log.e("OPlusAccessControlManager", "getAccessControlAppsInfo: " + th.toString());
            return null;
        }
    }

    public boolean getAccessControlEnabled(String str, int i) {
        // Off Oplus this answers false without asking any service.
        return VersionUtil.isOplus() ? mOPlusAccessControlManager.getAccessControlEnabled(str, i) : false;
    }

    public boolean getApplicationAccessControlEnabledAsUser(String str, int i) {
        if (VersionUtil.isOplus()) {
            return mOPlusAccessControlManager.getApplicationAccessControlEnabledAsUser(str, i);
        }
        return mColorAccessControlManager.getApplicationAccessControlEnabledAsUser(str, i);
    }

    public Map<String, Integer> getPrivacyAppInfo(int i) {
        if (VersionUtil.isOplus()) {
            return mOPlusAccessControlManager.getPrivacyAppInfo(i);
        }
        return mColorAccessControlManager.getPrivacyAppInfo(i);
    }

    /**
     * Off Oplus this returns without storing or registering anything. On Oplus the wrapper goes
     * into the map before the platform call, so it can be found again by
     * unregisterAccessControlObserver.
     */
    public void registerAccessControlObserver(String str, IOplusAccessControlObserver iOplusAccessControlObserver) {
        if (VersionUtil.isOplus()) {
            OplusAccessControlObserver oplusAccessControlObserver = new OplusAccessControlObserver(iOplusAccessControlObserver);
            this.mObserverMap.put(iOplusAccessControlObserver, oplusAccessControlObserver);
            this.mOPlusAccessControlManager.registerAccessControlObserver(str, oplusAccessControlObserver);
        }
    }

    public void unregisterAccessControlObserver(String str, IOplusAccessControlObserver iOplusAccessControlObserver) {
        if (VersionUtil.isOplus()) {
            // An observer that was never registered here gives null, so no call reaches the
            // platform.
            OplusAccessControlObserver remove = this.mObserverMap.remove(iOplusAccessControlObserver);
            if (remove != null) {
                this.mOPlusAccessControlManager.unregisterAccessControlObserver(str, remove);
            }
        }
    }

    /**
     * Binder stub that forwards each platform callback to the caller's observer; the
     * OplusAccessControlInfo argument of the state callbacks is dropped.
     */
    class OplusAccessControlObserver extends com.oplus.app.IOplusAccessControlObserver.Stub {
        private final IOplusAccessControlObserver observer;

        OplusAccessControlObserver(IOplusAccessControlObserver iOplusAccessControlObserver) {
            this.observer = iOplusAccessControlObserver;
        }

        public void onEncryptEnableChange(boolean z) throws RemoteException {
            this.observer.onEncryptEnableChange(z);
        }

        public void onEncryptStateChange(OplusAccessControlInfo oplusAccessControlInfo) throws RemoteException {
            this.observer.onEncryptStateChange();
        }

        public void onHideEnableChange(boolean z) throws RemoteException {
            this.observer.onHideEnableChange(z);
        }

        public void onHideStateChange(OplusAccessControlInfo oplusAccessControlInfo) throws RemoteException {
            this.observer.onHideStateChange();
        }
    }
}
