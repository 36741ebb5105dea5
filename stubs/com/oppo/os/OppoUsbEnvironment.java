// Stand-in for the pre-R vendor OS storage environment (mirror of com.oplus.os.OplusUsbEnvironment).
package com.oppo.os;

import android.os.Environment;

import com.oplus.os.OplusUsbEnvironment;

import java.io.File;

public class OppoUsbEnvironment extends OplusUsbEnvironment {
    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }
}
