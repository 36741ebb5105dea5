// Stand-in for the vendor UI library's theme-colour overlay, as on a device with the default theme colour: adds the
// library's colour attributes (res/values/coui.xml, COUIThemeOverlay_Default) to the context's theme, leaving those
// the theme already sets.
package com.garberex.appcompat.theme;

import android.content.Context;

import com.coloros.sylabex.R;

public final class COUIThemeOverlay {
    private static final COUIThemeOverlay INSTANCE = new COUIThemeOverlay();

    private COUIThemeOverlay() {
    }

    public static COUIThemeOverlay getInstance() {
        return INSTANCE;
    }

    public void applyThemeOverlays(Context context) {
        context.getTheme().applyStyle(R.style.COUIThemeOverlay_Default, false);
    }
}
