package com.coloros.sylabex.ui.segment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.sylabex.CardUIInfo
import app.util2.Logger
import com.coloros.sylabex.R
import com.garberex.appcompat.panel.COUIBottomSheetDialog

/**
 * The screen of SpeechAssistManager's segmented text: "segment_word_path" 1 shows the words of "card_ui_info" to
 * select (SelectWordPanelActivity), 2 translates its text (TranslatePanelActivity), in a bottom sheet; closing the
 * sheet ends the screen.
 */
class SegmentWordActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "SegmentWordActivity"
    }

    private var delegate: SegmentWordActivityDelegate? = null
    private var dialog: COUIBottomSheetDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cardUIInfo = intent.getSerializableExtra("card_ui_info") as? CardUIInfo
        val mode = intent.getIntExtra("segment_word_path", 1)
        Logger.d(TAG, "onCreate mode=$mode")
        val panel = SegmentWordActivityDelegate(this, SegmentWordModel(), cardUIInfo?.data, mode)
        delegate = panel
        dialog = COUIBottomSheetDialog(this, R.style.TranslateBottomSheetDialog).also {
            it.setContentView(panel.createView())
            panel.attachDialog(it)
            it.setOnDismissListener { finish() }
            it.show()
            panel.onPanelShown()
        }
    }

    override fun onResume() {
        super.onResume()
        delegate?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        delegate?.onSaveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        delegate?.onRestoreState(savedInstanceState)
    }

    override fun onDestroy() {
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        delegate?.onDestroy()
        super.onDestroy()
    }
}
