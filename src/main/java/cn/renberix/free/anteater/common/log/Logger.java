/*
 * Wraps android.util.Log with a severity threshold and a global tag. Every public call goes to
 * printLog, which drops messages below the threshold, prefixes the caller's tag in brackets, and
 * then logs under the global tag when one is set. For example, with global tag "App", warn("Net",
 * "x") becomes Log.w("App", "[Net] x").
 */
package cn.renberix.free.anteater.common.log;

import android.util.Log;

/**
 * Log.v Log.d Log.i Log.w Log.e
 */
public class Logger {
    /**
     * Lower numbers are less severe; printLog drops any level below the current threshold.
     */
    private static final int VERBOSE = 0;
    private static final int INFO = 1;
    private static final int DEBUG = 2;
    private static final int WARN = 3;
    private static final int ERROR = 4;

    private static String tag;

    /**
     * Has no setter in this class, so the prefix and tag override are always applied.
     */
    private static boolean enabled = true;

    /**
     * Default threshold WARN: info calls are dropped, warn and error pass.
     */
    private static int level = WARN;

    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    public static void setVerbose(boolean log) {
        // true lowers the threshold to INFO so info messages appear; false restores WARN.
        level = log ? INFO : WARN;
    }

    public static void error(String tag, String message) {
        printLog(ERROR, tag, message);
    }

    public static void warn(String tag, String message) {
        printLog(WARN, tag, message);
    }

    public static void warnWithThrowable(String tag, String message, Throwable throwable) {
        printLog(WARN, tag, message, throwable);
    }

    public static void info(String tag, String message) {
        printLog(INFO, tag, message);
    }

    private static void printLog(int level, String tag, String log) {
        // E.g. an info call is INFO(1) < WARN(3) and returns here under the default threshold.
        if (level < Logger.level) {
            return;
        }

        if (enabled) {
            log = "[" + tag + "] " + log;
        }

        // Without a global tag the caller's tag is kept, so it appears both as tag and as prefix.
        if (enabled && Logger.tag != null) {
            tag = Logger.tag;
        }

        switch (level) {
            case VERBOSE:
                Log.v(tag, log);
                break;
            case DEBUG:
                Log.d(tag, log);
                break;
            case INFO:
                Log.i(tag, log);
                break;
            case WARN:
                Log.w(tag, log);
                break;
            case ERROR:
                Log.e(tag, log);
                break;
        }
    }

    /**
     * Same filtering and tagging as above, also passing the throwable so Log prints its stack
     * trace.
     */
    private static void printLog(int level, String tag, String log, Throwable throwable) {
        if (level < Logger.level) {
            return;
        }

        if (enabled) {
            log = "[" + tag + "] " + log;
        }

        if (enabled && Logger.tag != null) {
            tag = Logger.tag;
        }

        switch (level) {
            case VERBOSE:
                Log.v(tag, log, throwable);
                break;
            case DEBUG:
                Log.d(tag, log, throwable);
                break;
            case INFO:
                Log.i(tag, log, throwable);
                break;
            case WARN:
                Log.w(tag, log, throwable);
                break;
            case ERROR:
                Log.e(tag, log, throwable);
                break;
        }
    }
}
