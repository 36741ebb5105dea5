// Stand-in for the vendor OS screenshot helper's state queries: the keyguard state from the platform's
// KeyguardManager and the top activity from the activity manager stand-in.
package com.oplus.screenshot;

import android.app.KeyguardManager;
import android.app.OplusActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

public class OplusScreenshotCompatible {
    private final Context mContext;

    public OplusScreenshotCompatible(Context context) {
        mContext = context;
    }

    public boolean isKeyguardShowingAndNotOccluded() {
        KeyguardManager keyguard = mContext.getSystemService(KeyguardManager.class);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    public ComponentName getTopActivity() throws RemoteException {
        return new OplusActivityManager().getTopActivityComponentName();
    }
}
