package com.coloros.sylabex.start

import android.widget.Magnifier
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The host has no surface to copy the screen into for the platform magnifier's own window: here showing, moving
 * and closing it draw nothing (the app's view and its handles draw as on a device).
 */
@Implements(Magnifier::class)
class ShadowMagnifier {
    @Implementation
    fun show(sourceCenterX: Float, sourceCenterY: Float) {
    }

    @Implementation
    fun show(sourceCenterX: Float, sourceCenterY: Float, magnifierCenterX: Float, magnifierCenterY: Float) {
    }

    @Implementation
    fun update() {
    }

    @Implementation
    fun dismiss() {
    }
}
