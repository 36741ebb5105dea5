package com.heytap.addon.app;

import android.app.ColorNotificationManager;
import android.os.RemoteException;

import l6.PlatformUtils;

/**
 * This class defines the interface to manager notification ability.
 *
 * @oplus.hide
 */
public class OplusNotificationManager {
    /**
     * Despite its name, this field holds the Oplus notification manager; only one of the two
     * fields is set, chosen by isOplus().
     */
    private android.app.OplusNotificationManager mOplusActivityManager;
    private ColorNotificationManager mManager;
    /**
     * Constructor object.
     *
     * @oplus.hide
     */
    public OplusNotificationManager() {
        if (PlatformUtils.isOplus()) {
            mOplusActivityManager = new android.app.OplusNotificationManager();
        } else {
            mManager = new ColorNotificationManager();
        }
    }

    /**
     * Used to get enabled navigation apps.
     *
     * @oplus.hide
     */
    public String[] getEnableNavigationApps(int userId) throws RemoteException {
        // The RemoteException from the platform call is passed on to the caller, not handled here.
        if (PlatformUtils.isOplus()) {
            return mOplusActivityManager.getEnableNavigationApps(userId);
        } else {
            return mManager.getEnableNavigationApps(userId);
        }
    }

    /**
     * Used to check whether the package is in drive navigation mode.
     *
     * @param pkg The package name.
     * @param userId the user id.
     *
     * @oplus.hide
     */
    public boolean isDriveNavigationMode(String pkg, int userId) throws RemoteException {
        if (PlatformUtils.isOplus()) {
            return mOplusActivityManager.isDriveNavigationMode(pkg, userId);
        } else {
            return mManager.isDriveNavigationMode(pkg, userId);
        }
    }

    /**
     * Used to get mode of suppressed notification.
     *
     * @param user the user id.
     *
     * @oplus.hide
     */
    public boolean isSuppressedByDriveMode(int user) throws RemoteException {
        if (PlatformUtils.isOplus()) {
            return mOplusActivityManager.isSuppressedByDriveMode(user);
        } else {
            return mManager.isSuppressedByDriveMode(user);
        }
    }

    /**
     * Used to set mode of suppressed notification.
     *
     * @param suppressed the suppressed value
     * @param user the user id.
     *
     * @oplus.hide
     * @hide
     */
    public void setSuppressedByDriveMode(boolean suppressed, int user) throws RemoteException {
        // This writes the drive-mode suppression state for the given user;
        // isSuppressedByDriveMode() reads the same state back through the same delegate.
        if (PlatformUtils.isOplus()) {
            mOplusActivityManager.setSuppressedByDriveMode(suppressed, user);
        } else {
            mManager.setSuppressedByDriveMode(suppressed, user);
        }
    }
}
