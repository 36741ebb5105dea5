// Stand-in for the vendor OS record of a visible window.
package com.oplus.app;

import android.content.ComponentName;
import android.view.SurfaceControl;

public class OplusWindowInfo {
    public ComponentName componentName;
    public String packageName;
    public String windowName;
    public int type;
    public int windowingMode;
    public SurfaceControl mSurfaceControl;

    public OplusWindowInfo() {
    }

    public OplusWindowInfo(OplusWindowInfo info) {
        componentName = info.componentName;
        packageName = info.packageName;
        windowName = info.windowName;
        type = info.type;
        windowingMode = info.windowingMode;
        mSurfaceControl = info.mSurfaceControl;
    }
}
