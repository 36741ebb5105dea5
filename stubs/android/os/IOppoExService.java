// Stand-in for the pre-R vendor OS extra-service binder interface (mirror of android.os.IOplusExService).
package android.os;

public interface IOppoExService extends IInterface {
    String DESCRIPTOR = "android.os.IOppoExService";

    boolean registerInputEvent(IOppoExInputCallBack callBack) throws RemoteException;

    boolean registerRawInputEvent(IOppoExInputCallBack callBack) throws RemoteException;

    void unregisterInputEvent(IOppoExInputCallBack callBack) throws RemoteException;

    abstract class Stub extends Binder implements IOppoExService {
        public static IOppoExService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOppoExService ? (IOppoExService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
