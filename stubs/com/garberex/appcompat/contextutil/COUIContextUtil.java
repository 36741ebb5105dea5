// Stand-in for the vendor UI library's context helper: colour resources and theme colour attributes.
package com.garberex.appcompat.contextutil;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.garberex.appcompat.theme.COUIThemeUtils;

public final class COUIContextUtil {
    private COUIContextUtil() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int getAttrColor(Context context, int attr) {
        return COUIThemeUtils.getThemeAttrColor(context, attr);
    }
}
