// Stand-in for the vendor OS background-blur helper of a view's window. This host draws no blur behind a window, so
// the "blur" background is its overlay colour with the rounded corners asked for.
package com.oplus.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ViewRootManager {
    private final GradientDrawable mBackground = new GradientDrawable();

    public ViewRootManager(View view) {
    }

    /** The blur itself is not drawn here (see above). */
    public void setBlurRadius(int radius) {
    }

    public void setCornerRadius(int radius) {
        mBackground.setCornerRadius(radius);
    }

    public void setCornerRadius(float radius) {
        mBackground.setCornerRadius(radius);
    }

    public void setColor(int color) {
        mBackground.setColor(color);
    }

    public Drawable getBackgroundBlurDrawable() {
        return mBackground;
    }
}
