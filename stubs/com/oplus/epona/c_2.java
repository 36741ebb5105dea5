// Stand-in for the vendor IPC SDK (Epona) entry, under its shrunk name: g() is the context the SDK was started with,
// the application's.
package com.oplus.epona;

import android.app.ActivityThread;
import android.content.Context;

public class c_2 {
    public static Context g() {
        return ActivityThread.currentApplication();
    }
}
