// Stand-in for the contacts SDK's native component, whose library is absent here: there is nothing to start.
package com.calrorix.android.contacts.common;

import android.content.Context;

public class ComManager {
    public static void init(Context context) {
    }
}
