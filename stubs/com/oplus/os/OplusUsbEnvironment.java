// Stand-in for the vendor OS storage environment. A plain phone has its shared storage as the internal "SD" and no
// external SD card or USB-OTG drive.
package com.oplus.os;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OplusUsbEnvironment {
    private static final int NONE = -1;
    private static final int INTERNAL = 1;

    public static File getInternalSdDirectory(Context context) {
        return Environment.getExternalStorageDirectory();
    }

    public static File getExternalSdDirectory(Context context) {
        return null;
    }

    public static String getInternalPath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getExternalPath(Context context) {
        return null;
    }

    public static List<String> getOtgPath(Context context) {
        return new ArrayList<>();
    }

    public static boolean isVolumeMounted(Context context, String path) {
        return path != null && path.equals(getInternalPath(context))
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalSDRemoved(Context context) {
        return true;
    }

    public static String getExternalSdState(Context context) {
        return Environment.MEDIA_REMOVED;
    }

    public static String getInternalSdState(Context context) {
        return Environment.getExternalStorageState();
    }

    public static int getPathType(Context context, String path) {
        String internal = getInternalPath(context);
        return path != null && path.startsWith(internal) ? INTERNAL : NONE;
    }

    public static boolean isNestMounted() {
        return false;
    }

    public static String getMultiappSdDirectory() {
        return null;
    }
}
