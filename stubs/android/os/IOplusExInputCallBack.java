// Stand-in for the vendor OS extra-service input callback binder interface.
package android.os;

import android.view.InputEvent;

public interface IOplusExInputCallBack extends IInterface {
    void onInputEvent(InputEvent event) throws RemoteException;

    abstract class Stub extends Binder implements IOplusExInputCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
