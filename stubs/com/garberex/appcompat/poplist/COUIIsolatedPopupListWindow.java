// Stand-in for the vendor UI library's popup list shown in a window of its own: a COUIPopupListWindow (a popup
// window is a window of its own already).
package com.garberex.appcompat.poplist;

import android.content.Context;

public class COUIIsolatedPopupListWindow extends COUIPopupListWindow {
    public COUIIsolatedPopupListWindow(Context context) {
        super(context);
    }
}
