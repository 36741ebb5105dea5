// Stand-in for the AI-unit SDK's messenger binder interface: the unit sends its streamed answers to the client through it.
package com.oplus.aiunit.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.oplus.aiunit.core.FramePackage;

public interface IAIMessenger extends IInterface {
    int send(FramePackage fp);

    abstract class Stub extends Binder implements IAIMessenger {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
