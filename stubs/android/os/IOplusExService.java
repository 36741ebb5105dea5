// Stand-in for the vendor OS extra-service ("OPPOExService") binder interface. A plain device does not publish that
// service, so asInterface finds no implementation behind a binder and answers null, as AIDL does for no service.
package android.os;

public interface IOplusExService extends IInterface {
    String DESCRIPTOR = "android.os.IOplusExService";

    boolean registerInputEvent(IOplusExInputCallBack callBack) throws RemoteException;

    boolean registerRawInputEvent(IOplusExInputCallBack callBack) throws RemoteException;

    void unregisterInputEvent(IOplusExInputCallBack callBack) throws RemoteException;

    abstract class Stub extends Binder implements IOplusExService {
        public static IOplusExService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOplusExService ? (IOplusExService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
