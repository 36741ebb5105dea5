// Stand-in for the vendor UI library's theme helper: a colour attribute of the context's theme.
package com.garberex.appcompat.theme;

import android.content.Context;
import android.content.res.TypedArray;

public final class COUIThemeUtils {
    private COUIThemeUtils() {
    }

    public static int getThemeAttrColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[] {attr});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }
}
