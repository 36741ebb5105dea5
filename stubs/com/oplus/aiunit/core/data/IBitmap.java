// Stand-in for the AI-unit SDK's bitmap binder interface: hands a picture to the unit.
package com.oplus.aiunit.core.data;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IBitmap extends IInterface {
    Bitmap getBitmap();

    abstract class Stub extends Binder implements IBitmap {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
