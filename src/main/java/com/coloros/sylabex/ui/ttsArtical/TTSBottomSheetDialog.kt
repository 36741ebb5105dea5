package com.coloros.sylabex.ui.ttsArtical

import android.content.Context
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import app.util2.Logger
import org.greenrobot.eventbus.EventBus

/**
 * Dismisses itself whenever it loses window focus while showing; before it closes it posts a [TTSPlaceholder], on which
 * the sheet's pop-up lists close.
 */
class TTSBottomSheetDialog  constructor(context: Context, themeResId: Int = 2131886587) : COUIBottomSheetDialog(context, themeResId) {

    companion object {
        private const val TAG = "TTSBottomSheetDialog"
    }

    private val subscriber: TTSPlaceholder by lazy { TTSPlaceholder() }

    /**
     * Tells the sheet that it closes before it does.
     */
    override fun dismiss() {
        EventBus.getDefault().post(this.subscriber)
        super.dismiss()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Logger.d(TAG, "hasFocus: $hasFocus")
        if (!hasFocus && this.isShowing) {
            dismiss()
        }
    }
}
