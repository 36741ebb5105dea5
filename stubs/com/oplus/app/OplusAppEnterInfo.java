// Stand-in for the vendor OS record of an app or activity coming to the foreground.
package com.oplus.app;

import android.content.Intent;
import android.os.Bundle;

public class OplusAppEnterInfo {
    public Bundle extension;
    public boolean firstStart;
    public Intent intent;
    public String launchedFromPackage;
    public boolean multiApp;
    public String targetName;
    public int windowMode;

    @Override
    public String toString() {
        return "OplusAppEnterInfo{targetName=" + targetName + ", windowMode=" + windowMode + "}";
    }
}
