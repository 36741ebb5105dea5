// Stand-in for the AI-unit SDK's process-callback binder interface: the unit asks the client by name while it works.
package com.oplus.aiunit.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.oplus.aiunit.core.ParamPackage;

public interface IProcessCallback extends IInterface {
    String name();

    int onCallback(ParamPackage paramPackage);

    abstract class Stub extends Binder implements IProcessCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
