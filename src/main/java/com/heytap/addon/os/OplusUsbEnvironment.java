/*
 * Answers storage questions (SD card and OTG paths, mount state, path type, external storage
 * directory) by calling one of two vendor classes, chosen by PlatformUtils.isOplus() on each call.
 * The constants are set once, when the class is first used. Each method is a single static call
 * with no caching, so results reflect the vendor class at the moment of the call.
 */
package com.heytap.addon.os;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.List;

import l6.PlatformUtils;

/**
 * Every method forwards to com.oplus.os.OplusUsbEnvironment when PlatformUtils.isOplus() is true, and to
 * com.oppo.os.OppoUsbEnvironment otherwise. Null results and exceptions are whatever that class
 * returns or throws. getExternalStorageDirectory is the only exception.
 */
public class OplusUsbEnvironment {
    /**
     * Set by the static block below; public and not final, so any code can overwrite them.
     */
    public static String MEDIA_MOUNTED;
    public static int EXTERNAL;
    public static int INTERNAL;
    public static int NONE;
    public static int OTG;
    /**
     * context is passed through unchanged.
     */
    public static File getExternalSdDirectory(Context context) {
        if (PlatformUtils.isOplus()) {
            return com.oplus.os.OplusUsbEnvironment.getExternalSdDirectory(context);
        } else {
            return com.oppo.os.OppoUsbEnvironment.getExternalSdDirectory(context);
        }
    }
    public static File getInternalSdDirectory(Context context) {
        if (PlatformUtils.isOplus()) {
            return com.oplus.os.OplusUsbEnvironment.getInternalSdDirectory(context);
        } else {
            return com.oppo.os.OppoUsbEnvironment.getInternalSdDirectory(context);
        }
    }
    public static String getInternalPath(Context context) {
        if (PlatformUtils.isOplus()) {
            return com.oplus.os.OplusUsbEnvironment.getInternalPath(context);
        } else {
            return com.oppo.os.OppoUsbEnvironment.getInternalPath(context);
        }
    }
    public static String getExternalPath(Context context) {
        if (PlatformUtils.isOplus()) {
            return com.oplus.os.OplusUsbEnvironment.getExternalPath(context);
        } else {
            return com.oppo.os.OppoUsbEnvironment.getExternalPath(context);
        }
    }
    /**
     * The list is returned as the vendor class gives it, with no copy made here.
     */
    public static List<String> getOtgPath(Context context) {
        if (PlatformUtils.isOplus()) {
            return com.oplus.os.OplusUsbEnvironment.getOtgPath(context);
        } else {
            return com.oppo.os.OppoUsbEnvironment.getOtgPath(context);
        }
    }
    /**
     * path is passed on unchanged; this class does not normalize or check it.
     */
    public static boolean isVolumeMounted(Context context, String path) {
        if (PlatformUtils.isOplus()) {
            return com.oplus.os.OplusUsbEnvironment.isVolumeMounted(context, path);
        } else {
            return com.oppo.os.OppoUsbEnvironment.isVolumeMounted(context, path);
        }
    }
    public static boolean isExternalSDRemoved(Context context) {
        if (PlatformUtils.isOplus()) {
            return com.oplus.os.OplusUsbEnvironment.isExternalSDRemoved(context);
        } else {
            return com.oppo.os.OppoUsbEnvironment.isExternalSDRemoved(context);
        }
    }
    public static String getExternalSdState(Context context) {
        if (PlatformUtils.isOplus()) {
            return com.oplus.os.OplusUsbEnvironment.getExternalSdState(context);
        } else {
            return com.oppo.os.OppoUsbEnvironment.getExternalSdState(context);
        }
    }
    public static String getInternalSdState(Context context) {
        if (PlatformUtils.isOplus()) {
            return com.oplus.os.OplusUsbEnvironment.getInternalSdState(context);
        } else {
            return com.oppo.os.OppoUsbEnvironment.getInternalSdState(context);
        }
    }
    /**
     * The int result is returned unchanged; NONE, INTERNAL, EXTERNAL and OTG (-1, 1, 2, 3) are
     * defined by this class.
     */
    public static int getPathType(Context context, String path) {
        if (PlatformUtils.isOplus()) {
            return com.oplus.os.OplusUsbEnvironment.getPathType(context, path);
        } else {
            return com.oppo.os.OppoUsbEnvironment.getPathType(context, path);
        }
    }
    public static boolean isNestMounted() {
        if (PlatformUtils.isOplus()) {
            return com.oplus.os.OplusUsbEnvironment.isNestMounted();
        } else {
            return com.oppo.os.OppoUsbEnvironment.isNestMounted();
        }
    }
    public static String getMultiappSdDirectory() {
        if (PlatformUtils.isOplus()) {
            return com.oplus.os.OplusUsbEnvironment.getMultiappSdDirectory();
        } else {
            return com.oppo.os.OppoUsbEnvironment.getMultiappSdDirectory();
        }
    }
    /**
     * When isOplus() is true this reads android.os.Environment and no vendor class, so it needs no
     * Context.
     */
    public static File getExternalStorageDirectory() {
        if (PlatformUtils.isOplus()) {
            return Environment.getExternalStorageDirectory();
        } else {
            return com.oppo.os.OppoUsbEnvironment.getExternalStorageDirectory();
        }
    }

    static {
        // The two branches are identical, so none of these constants depends on PlatformUtils.isOplus().
        if (PlatformUtils.isOplus()) {
            MEDIA_MOUNTED = "mounted";
            NONE = -1;
            INTERNAL = 1;
            EXTERNAL = 2;
            OTG = 3;
        } else {
            MEDIA_MOUNTED = "mounted";
            NONE = -1;
            INTERNAL = 1;
            EXTERNAL = 2;
            OTG = 3;
        }
    }
}
