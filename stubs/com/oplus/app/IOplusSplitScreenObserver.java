// Stand-in for the vendor OS split-screen observer binder interface.
package com.oplus.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOplusSplitScreenObserver extends IInterface {
    void onStateChanged(String event, Bundle state) throws RemoteException;

    abstract class Stub extends Binder implements IOplusSplitScreenObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
