// Stand-in for the vendor OS wrapper of per-user settings: the platform's own settings (this host has one user).
package com.oplus.wrapper.provider;

import android.content.ContentResolver;

public class Settings {
    public static class System {
        public static int getIntForUser(ContentResolver resolver, String name, int def, int userId) {
            return android.provider.Settings.System.getInt(resolver, name, def);
        }
    }
}
