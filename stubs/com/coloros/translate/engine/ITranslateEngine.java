// Stand-in for the AIDL of one engine of the translate-engine app: translates a text between two language codes
// ("zh", "en", ...).
package com.coloros.translate.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITranslateEngine extends IInterface {

    String translate(String text, String from, String to) throws RemoteException;

    abstract class Stub extends Binder implements ITranslateEngine {
        private static final String DESCRIPTOR = "com.coloros.translate.engine.ITranslateEngine";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
