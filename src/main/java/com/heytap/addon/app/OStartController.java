/*
 * Callback target whose three methods are empty, so calls forwarded here do nothing unless a
 * subclass overrides them.
 */
package com.heytap.addon.app;

import android.os.RemoteException;

public class OStartController {
    public void appStartMonitor(String str, String str2, String str3, String str4, String str5) throws RemoteException {
    }

    public void notifyPreventIndulge(String str) throws RemoteException {
    }

    public void preventStartMonitor(String str, String str2, String str3, String str4, String str5) throws RemoteException {
    }
}
