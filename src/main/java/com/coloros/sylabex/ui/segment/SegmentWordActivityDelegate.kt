/*
 * Builds either a word-selection panel or a translation panel, depending on mode, and passes each
 * SegmentPanel lifecycle call on to it. The model is bound to the activity first. A delayed call
 * then connects the AI service, and an observer on service readiness either translates the
 * selected text or reconnects. On destroy, the model is released before the panel.
 */
package com.coloros.sylabex.ui.segment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.translate.SegmentPanel
import app.util2.Logger as LogUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import app.util2.DelayExecutor.runDelayed

/**
 * mode 1 expects data as a list of words, and null gives an empty list. mode 2 expects data as a
 * String.
 */
class SegmentWordActivityDelegate(
        private val context: AppCompatActivity,
        private val model: SegmentWordModel,
        private val data: Any?, private val mode: Int) : SegmentPanel {

    companion object {
        private const val TAG = "SegmentWordActivityDelegate"
    }

    private var panel : SegmentPanel? = null

    init {
        model.bindActivity(context)
        when(mode) {
            // word selection panel
            1 -> {
                (data as List<String>?).let {
                    SelectWordPanelActivity(context, model, it ?: arrayListOf())
                }.run {
                    // Each action builds a fresh translation panel for the chosen words and shows
                    // it. That panel is not stored in panel.
                    this.setActionCallback { view, selectWords ->
                        TranslatePanelActivity(context, model, model.buildSelectedText(selectWords))
                            .run {
                                observeTranslateResult(context)
                                showTranslatePanel(view, selectWords)
                                return@run this
                            }
                    }
                    panel = this
                }
            }
            // translation panel
            2 -> {
                panel = TranslatePanelActivity(context, model, data as String)
                    .run {
                        observeTranslateResult(context)
                        return@run this
                    }
            }
        }
        model.getAIServiceReady().observe(context, { isAIServiceReady ->
            if(isAIServiceReady!!) {
                (panel as? TranslatePanelActivity)?.run {
                    translateSelectedString(getSelectString())
                }
            } else {
                // Reconnects while the count is 0 to 3, so up to four retries run before the
                // failure is logged.
                if(retryTimes > 3) {
                    LogUtil.d(TAG, "Connection translation service failed!")
                } else {
                    retryTimes ++
                    model.connectAIService(context)
                }
            }
        })
        // Connecting is delayed until after the observer above has been registered.
        runDelayed {
            model.connectAIService(context)
        }
    }

    /**
     * Any mode other than 1 or 2 leaves panel null, so this throws.
     */
    override fun createView(): View = panel!!.createView()

    private var retryTimes = 0


    override fun onDestroy() {
        model.release()
        panel?.onDestroy()
    }

    override fun onResume() {
        panel?.onResume()
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        panel?.onRestoreState(savedInstanceState)
    }

    override fun onSaveState(outState: Bundle) {
        panel?.onSaveState(outState)
    }

    override fun attachDialog(bottomSheetDialog: COUIBottomSheetDialog) {
        panel?.attachDialog(bottomSheetDialog)
    }

    override fun onPanelShown() {
        panel?.onPanelShown()
    }
}
