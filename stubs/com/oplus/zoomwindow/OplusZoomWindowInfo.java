// Stand-in for the vendor OS zoom (floating) window state.
package com.oplus.zoomwindow;

import android.graphics.Rect;
import android.os.Bundle;

public class OplusZoomWindowInfo {
    public Rect zoomRect = new Rect();
    public int rotation;
    public boolean windowShown;
    public String lockPkg;
    public String zoomPkg;
    public int lockUserId;
    public int zoomUserId;
    public boolean inputShow;
    public String cpnName;
    public int lastExitMethod;
    public int inputMethodType;
    public Bundle extension;
    public int windowType;
}
