// Stand-in for the vendor OS app-lock observer binder interface.
package com.oplus.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOplusAccessControlObserver extends IInterface {
    void onEncryptEnableChange(boolean enabled) throws RemoteException;

    void onEncryptStateChange(OplusAccessControlInfo info) throws RemoteException;

    void onHideEnableChange(boolean enabled) throws RemoteException;

    void onHideStateChange(OplusAccessControlInfo info) throws RemoteException;

    abstract class Stub extends Binder implements IOplusAccessControlObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
