package com.heytap.addon.app;

import android.app.ColorStatusBarManager;
import android.os.RemoteException;

import l6.PlatformUtils;

/**
 * This class defines the interface to manager status bar.
 *
 * @oplus.hide
 */
public class OplusStatusBarManager {
    /**
     * Only one delegate is created, matching PlatformUtils.isOplus(); the other field stays null,
     * so both methods must branch on the same check.
     */
    private android.app.OplusStatusBarManager mOplusStatusBarManager;
    private ColorStatusBarManager mStatusBarManager;

    /**
     * Constructor object.
     *
     * @oplus.hide
     */
    public OplusStatusBarManager() {
        if (PlatformUtils.isOplus()) {
            mOplusStatusBarManager = new android.app.OplusStatusBarManager();
        } else {
            mStatusBarManager = new ColorStatusBarManager();
        }
    }

    /**
     * Used to get whether is in fullscreen.
     *
     * @oplus.hide
     */
    public boolean getTopIsFullscreen() throws RemoteException {
        if (PlatformUtils.isOplus()) {
            return mOplusStatusBarManager.getTopIsFullscreen();
        } else {
            return mStatusBarManager.getTopIsFullscreen();
        }
    }

    /**
     * Used to set whether is in fullscreen.
     * @param topIsFullscreen is fullscreen or not.
     *
     * @oplus.hide
     */
    public void topIsFullscreen(boolean topIsFullscreen) throws RemoteException {
        // This sets the value that getTopIsFullscreen() reports; RemoteException from the platform
        // is passed on to the caller.
        if (PlatformUtils.isOplus()) {
            mOplusStatusBarManager.topIsFullscreen(topIsFullscreen);
        } else {
            mStatusBarManager.topIsFullscreen(topIsFullscreen);
        }
    }
}
