// Stand-in for the vendor OS record of an app or activity leaving the foreground.
package com.oplus.app;

import android.os.Bundle;

public class OplusAppExitInfo {
    public Bundle extension;
    public boolean hasResumingActivity;
    public boolean isResumingFirstStart;
    public boolean isResumingMultiApp;
    public String resumingActivityName;
    public String resumingPackageName;
    public int resumingWindowMode;
    public String targetName;

    @Override
    public String toString() {
        return "OplusAppExitInfo{targetName=" + targetName + ", resumingPackageName=" + resumingPackageName + "}";
    }
}
