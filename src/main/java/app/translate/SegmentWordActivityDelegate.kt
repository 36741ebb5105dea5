/*
 * Wraps one inner SegmentPanel chosen by mode and forwards destroy, resume, state, dialog and view
 * calls to it. Mode 1 builds a word-selection panel whose translator callback creates a translate
 * panel from the joined selected words. Mode 2 builds a translate panel directly from text.
 * Construction also binds the translation service and rebinds when the bind state reports failure.
 */
package app.translate

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.util2.Logger
import app.utils.TaskScheduler
import com.coloros.sylabex.ui.segment.SegmentWordModel
import com.garberex.appcompat.panel.COUIBottomSheetDialog

/**
 * 翻译：系统浮窗，活动界面，Delegate。
 *
 * @param mContext 界面。
 */
open class SegmentWordActivityDelegate(
    /**
     * 界面。
     */
    private val mContext: AppCompatActivity,
    /**
     * 视图，模型。
     */
    private val mViewModel: SegmentWordModel,
    /**
     * 数据。
     */
    private val data: Any?,
    /**
     * 模式。
     */
    private val mode: Int
) : SegmentPanel {

    /**
     * Counts rebinds after failed binds: they happen at counts 0 to 3, so four retries occur
     * before failure is only logged.
     */
    private var retryCount = 0
    /**
     * Stays null for any mode other than 1 or 2, so the forwarding calls then do nothing.
     */
    private var panel: SegmentPanel? = null


    init {
        mViewModel.setContext(mContext)
        when (mode) {
            // 选词：数据为词语列表
            1 -> {
                // A null data falls back to an empty word list.
                panel = data?.let {
                    SelectWordPanelDelegate(mContext, mViewModel, it as List<String>)
                } ?: let {
                    SelectWordPanelDelegate(mContext, mViewModel, arrayListOf())
                }
                (panel as? SelectWordPanelDelegate)?.translator = { view, selectWords ->
                    TranslatePanelActivity(mContext, mViewModel, mViewModel.joinWords(selectWords) ?: "").also {
                        // The new panel is attached to the activity and bound to the triggering
                        // view and selected words before the selector receives it.
                        it.attachActivity(mContext)
                        it.bindSelectedWords(view, selectWords)
                    }
                }
            }
            // 翻译：数据为文本
            2 -> {
                panel = TranslatePanelActivity(mContext, mViewModel, data as String).also {
                    it.attachActivity(mContext)
                }
            }
        }

        // The activity is the lifecycle owner. When binding succeeds, a translate panel translates
        // its current selectWord. A word-selection panel does nothing here.
        mViewModel.getServiceBindState().observe(mContext) { state ->
            if (state) {
                (panel as? TranslatePanelActivity)?.let {
                    it.translateText(it.selectWord)
                }
            } else {
                if (retryCount > 3) {
                    Logger.log("SegmentWordActivityDelegate", "Connection translation service failed!")
                } else {
                    retryCount += 1
                    mViewModel.bindTranslationService(mContext)
                }
            }
        }
        // Initial binding runs through TaskScheduler, after the observer above is registered.
        TaskScheduler.schedule {
            mViewModel.bindTranslationService(mContext)
        }
    }

    /**
     * 功能：销毁。
     */
    override fun onDestroy() {
        panel?.onDestroy()
    }

    /**
     * 功能：恢复。
     */
    override fun onResume() {
        // Releases the view model's translator before the inner panel resumes.
        mViewModel.releaseTranslator()
        panel?.onResume()
    }

    /**
     * 功能：状态，恢复。
     */
    override fun onRestoreState(savedInstanceState: Bundle) {
        panel?.onRestoreState(savedInstanceState)
    }

    /**
     * 功能：状态，已保存。
     *
     * @param outState 将数据保存到该实例中。
     */
    override fun onSaveState(outState: Bundle) {
        panel?.onSaveState(outState)
    }

    /**
     * 功能：底部面板，绑定。
     *
     * @param bottomSheetDialog 底部面板。
     */
    override fun attachDialog(bottomSheetDialog: COUIBottomSheetDialog) {
        panel?.attachDialog(bottomSheetDialog)
    }

    /**
     * 功能：视图，内容，获取。
     */
    override fun createView(): View {
        // Requires mode 1 or 2, since only those modes create a panel.
        return panel!!.createView()
    }

    companion object
}
