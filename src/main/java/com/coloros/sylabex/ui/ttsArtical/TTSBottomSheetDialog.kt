package com.coloros.sylabex.ui.ttsArtical

import android.content.Context
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import app.util2.Logger
import xg.c_2

/**
 * Dismisses itself whenever it loses window focus while showing.
 */
class TTSBottomSheetDialog  constructor(context: Context, themeResId: Int = 2131886587) : COUIBottomSheetDialog(context, themeResId) {

    companion object {
        private const val TAG = "TTSBottomSheetDialog"
    }

    private val subscriber: TTSPlaceholder by lazy { TTSPlaceholder() }

    /**
     * Unregisters the subscriber before closing so it gets no further events.
     */
    override fun dismiss() {
        // Release the subscriber before the sheet closes
        c_2.c().l(this.subscriber)
        super.dismiss()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Logger.b(TAG, "hasFocus: $hasFocus")
        if (!hasFocus && this.isShowing) {
            dismiss()
        }
    }
}
