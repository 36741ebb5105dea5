/*
 * Binder stub that the platform calls with app-start and prevent-indulge events, passing each one
 * to the OStartController given at construction.
 */
package com.heytap.addon.app;

import android.os.RemoteException;

import com.oplus.app.IOplusAppStartController;

public class OplusAppStartController extends IOplusAppStartController.Stub {
    /**
     * May be null; each callback then returns without doing anything.
     */
    private OStartController mStartController;

    public OplusAppStartController(OStartController oStartController) {
        this.mStartController = oStartController;
    }

    public void appStartMonitor(String str, String str2, String str3, String str4, String str5) throws RemoteException {
        // The field is read into a local before the null check, so the check and the call use the
        // same value.
        OStartController oStartController = this.mStartController;
        if (oStartController != null) {
            oStartController.appStartMonitor(str, str2, str3, str4, str5);
        }
    }

    public void notifyPreventIndulge(String str) throws RemoteException {
        OStartController oStartController = this.mStartController;
        if (oStartController != null) {
            oStartController.notifyPreventIndulge(str);
        }
    }

    public void preventStartMonitor(String str, String str2, String str3, String str4, String str5) throws RemoteException {
        OStartController oStartController = this.mStartController;
        if (oStartController != null) {
            oStartController.preventStartMonitor(str, str2, str3, str4, str5);
        }
    }
}
