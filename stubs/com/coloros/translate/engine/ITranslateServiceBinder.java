// Stand-in for the AIDL of the translate-engine app's service (action coloros.intent.action.TRANSLATE_SERVICE):
// the service hands out translation engines by name. The binder is served in the app's own process here, so
// asInterface answers the local object.
package com.coloros.translate.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITranslateServiceBinder extends IInterface {

    ITranslateEngine generateTranslateEngine(String name) throws RemoteException;

    abstract class Stub extends Binder implements ITranslateServiceBinder {
        private static final String DESCRIPTOR = "com.coloros.translate.engine.ITranslateServiceBinder";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITranslateServiceBinder asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITranslateServiceBinder ? (ITranslateServiceBinder) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
