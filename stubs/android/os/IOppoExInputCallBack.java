// Stand-in for the pre-R vendor OS extra-service input callback binder interface (mirror of IOplusExInputCallBack).
package android.os;

import android.view.InputEvent;

public interface IOppoExInputCallBack extends IInterface {
    void onInputEvent(InputEvent event) throws RemoteException;

    abstract class Stub extends Binder implements IOppoExInputCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
