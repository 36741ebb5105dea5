package com.heytap.addon.app;

import android.os.RemoteException;

import com.oppo.app.IOppoAppStartController;

/**
 * This class defines the interface for receiving app start info.
 *
 * @oplus.hide
 */
public class OppoAppStartController extends IOppoAppStartController.Stub {

    /**
     * This may be null, and then every callback below does nothing.
     */
    private OStartController mStartController;

    /**
     * Constructor object.
     *
     * @param mStartController OStartController object.
     *
     * @oplus.hide
     */
    public OppoAppStartController(OStartController mStartController) {
        // The controller is stored once and not replaced; a null value turns this binder stub into
        // a no-op.
        this.mStartController = mStartController;
    }

    /**
     * Method to notify when the component of target package is started.
     *
     * @param packageName  the target package name.
     * @param isMonitor    whether to monitor.
     * @param isTopActivity wether is top activity.
     * @param animMediator the animMediator.
     * @param className    the class name.
     * @exception RemoteException Throws when remote exception happened.
     *
     * @oplus.hide
     */
    public void appStartMonitor(String packageName, String isMonitor, String isTopActivity, String animMediator, String className) throws RemoteException {
        // Copying the field into a local reads it only once, so the null check and the call use
        // the same reference.
        OStartController mStartController = this.mStartController;
        if (mStartController != null) {
            mStartController.appStartMonitor(packageName, isMonitor, isTopActivity, animMediator, className);
        }
    }

    /**
     * Method to notify when the process of target package is killed.
     *
     * @param packageName  the target package name.
     *
     * @exception RemoteException Throws when remote exception happened.
     *
     * @oplus.hide
     */
    public void notifyPreventIndulge(String packageName) throws RemoteException {
        // This uses the same single-read null guard as appStartMonitor; with no controller, the
        // notification is dropped silently.
        OStartController mStartController = this.mStartController;
        if (mStartController != null) {
            mStartController.notifyPreventIndulge(packageName);
        }
    }

    /**
     * Method to notify when the component of target package is stoped.
     *
     * @param packageName  the target package name.
     * @param componentName the name of the target component.
     * @param componentType the type of the target component.
     * @param time the time stamp.
     *
     * @exception RemoteException Throws when remote exception happened.
     *
     * @oplus.hide
     */
    public void preventStartMonitor(String packageName, String componentName, String componentType, String time, String refer) throws RemoteException {
        // The refer argument is passed through unchanged along with the other strings; every
        // argument arrives as a string, including the time.
        OStartController mStartController = this.mStartController;
        if (mStartController != null) {
            mStartController.preventStartMonitor(packageName, componentName, componentType, time, refer);
        }
    }
}
