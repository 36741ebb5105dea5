/*
 * Static error logging that forwards to one shared GsonUtil instance at Log.ERROR priority.
 */
package com.calrorix.android.log;

import android.util.Log;

public class TeddyLog {
    private static GsonUtil logger = new GsonUtil("Teddy");
    private TeddyLog(){
    }

    public static void error(String tag, String msg, Throwable e) {
        logger.log(Log.ERROR, tag, msg, e);
    }
}
