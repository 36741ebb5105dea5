package com.calrorix.android.log;

import android.util.Log;

/**
 * A logger whose lines carry its own tag before the caller's.
 */
public class GsonUtil {
    private final String name;

    public GsonUtil(String name) {
        this.name = name;
    }

    public void log(int priority, String tag, String msg, Throwable e) {
        Log.println(priority, name + "." + tag, msg + '\n' + Log.getStackTraceString(e));
    }
}
