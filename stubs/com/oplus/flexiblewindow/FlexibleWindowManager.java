// Stand-in for the vendor OS flexible-window manager, answering as a plain phone: no task is in a flexible window and
// the device is not in pocket studio, so there are no pocket-studio task regions.
package com.oplus.flexiblewindow;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.Intent;
import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public class FlexibleWindowManager {
    private static final FlexibleWindowManager sInstance = new FlexibleWindowManager();

    public static FlexibleWindowManager getInstance() {
        return sInstance;
    }

    public int getFlexibleWindowState(ActivityManager.RunningTaskInfo task) {
        return 0;
    }

    public boolean isInPocketStudio(int displayId) {
        return false;
    }

    public boolean isInPocketStudioForStandard(int displayId) {
        return false;
    }

    public Map<Integer, Rect> getPocketStudioTaskRegion(int displayId) {
        return new HashMap<>();
    }

    /** Without pocket studio there is no task to start into, so the activity starts in a task of its own. */
    public void startActivityInTask(Intent intent, int taskId) {
        Intent newTask = new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityThread.currentApplication().startActivity(newTask);
    }
}
