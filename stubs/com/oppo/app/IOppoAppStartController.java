// Stand-in for the pre-R vendor OS app-start controller binder interface (mirror of IOplusAppStartController).
package com.oppo.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOppoAppStartController extends IInterface {
    void appStartMonitor(String packageName, String isMonitor, String isTopActivity, String animMediator,
            String className) throws RemoteException;

    void notifyPreventIndulge(String packageName) throws RemoteException;

    void preventStartMonitor(String packageName, String componentName, String componentType, String time,
            String refer) throws RemoteException;

    abstract class Stub extends Binder implements IOppoAppStartController {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
