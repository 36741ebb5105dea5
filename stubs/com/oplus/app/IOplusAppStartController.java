// Stand-in for the vendor OS app-start controller binder interface (told of app starts it may prevent).
package com.oplus.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOplusAppStartController extends IInterface {
    void appStartMonitor(String packageName, String isMonitor, String isTopActivity, String animMediator,
            String className) throws RemoteException;

    void notifyPreventIndulge(String packageName) throws RemoteException;

    void preventStartMonitor(String packageName, String componentName, String componentType, String time,
            String refer) throws RemoteException;

    abstract class Stub extends Binder implements IOplusAppStartController {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
