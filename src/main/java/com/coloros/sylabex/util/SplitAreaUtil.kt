package com.coloros.sylabex.util

import android.graphics.Rect
import com.coloros.sylabex.ui.main.SylaBexDialogManager

/** The screen area of the app the overlay was called on when the screen is split. */
object SplitAreaUtil {
    @JvmStatic
    fun getSplitRect(): Rect? =
        SylaBexDialogManager.getSylaBexInstance()?.mViewModel?.mDirectIntentData?.mSplitAreaRegion
}
