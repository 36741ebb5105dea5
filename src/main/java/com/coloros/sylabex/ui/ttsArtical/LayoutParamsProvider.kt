/*
 * Supplies a new default WindowManager.LayoutParams each time it is invoked.
 */
package com.coloros.sylabex.ui.ttsArtical

import android.view.WindowManager

internal object LayoutParamsProvider : () -> WindowManager.LayoutParams {
    override fun invoke(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams()
    }
}
