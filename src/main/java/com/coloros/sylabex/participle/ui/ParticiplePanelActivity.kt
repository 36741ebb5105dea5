/*
 * Hosts the text-segmentation panel. onCreate decodes paragraph items and NLP results from intent
 * extras and hands them to the view model. For each word-result list the view model publishes, it
 * shows a dialog and reports the display to ParticipleTextTrack. The activity keeps its
 * orientation in step with the fold state and closes itself on any configuration change. It also
 * finishes its task when a CloseActivityEvent arrives over the event bus, which is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.coloros.sylabex.participle.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels
import org.greenrobot.eventbus.Subscribe
import mapper.ParagraphAction
import app.ocr.sort.ParagraphItem
import app.participle.processor.ParticiplePanelViewModel as ParticipleViewModel
import app.util.base64EncodeTwice
import app.util.getStringExtraSafe
import app.util2.CloseActivityEvent
import app.util2.JsonUtil
import app.util2.Logger
import com.coloros.sylabex.R
import com.coloros.sylabex.base.BaseActivity
import com.coloros.sylabex.participle.data.ParticipleDataBean
import com.coloros.sylabex.participle.manager.ParticipleDialogManager
import com.coloros.sylabex.participle.track.ParticipleTextTrack
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ScreenUtil
import com.garberex.responsiveui.config.UIConfig
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ParticiplePanelActivity : BaseActivity<ParticipleViewModel>() {

    companion object {
        private const val TAG = "ParticiplePanelActivity"
    }

    /**
     * 初始化viewmodel
     */
    private val viewModel: ParticipleViewModel by viewModels()

    /**
     * Dialog管理类
     */
    private var dialogManager: ParticipleDialogManager? = null

    override fun getClazz(): Class<ParticipleViewModel> {
        return ParticipleViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.participle_layout_main
    }

    /**
     * 设置方向
     */
    override fun setOrientation() {
        super.setOrientation()
        val status = ScreenUtil.getUIConfigStatus(this)
        // Tablets keep whatever the base class set. On other devices, folded forces portrait,
        // unfolded follows the activity behind, and any other status leaves the orientation
        // unchanged.
        if (ScreenUtil.isTabletDevice(this)) {
            return
        }
        if (status == UIConfig.Status.FOLD) {
            // 竖屏
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (status == UIConfig.Status.UNFOLD) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND
        }
    }

    /**
     * 是否全屏
     */
    override fun isFullScreen(): Boolean {
        return false
    }


    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are optional JSON strings; a missing extra leaves its list null, and that
        // null is passed on to loadData.
        val json = intent.getStringExtraSafe("paragraphItems")
        val nlpResultJson = intent.getStringExtraSafe("nlpResult")
        val paragraphItemList: List<ParagraphItem>? = json?.let {
            val listType = object : TypeToken<List<ParagraphItem>>() {}.type
            JsonUtil.fromJson(json, listType) as List<ParagraphItem>?
        }
        val nlpResultList: List<ParticipleDataBean.NlpResult>? = nlpResultJson?.let {
            val nlpResultType = object : TypeToken<List<ParticipleDataBean.NlpResult>>() {}.type
            JsonUtil.fromJson(nlpResultJson, nlpResultType) as List<ParticipleDataBean.NlpResult>?
        }

        // Flattens each paragraph to its OCR texts, serialises them and base64-encodes the result
        // twice; this value and nlpResultResult are only written to the debug log.
        val paragraphItemResult = paragraphItemList?.map { paragraphItem ->
            ParagraphAction.convert(paragraphItem).ocrItemWrapProperty.map { it.ocrItemProperty.text }
        }?.run {
            JsonUtil.toJson(this)
        }?.run {
            this.base64EncodeTwice()
        }
        Logger.d(TAG, "onCreate,paragraphItemResult=$paragraphItemResult")
        val nlpResultResult = if (nlpResultList != null) {
            JsonUtil.toJson(nlpResultList)?.let { it.base64EncodeTwice() }
        } else {
            null
        }
        Logger.d(TAG, "onCreate,nlpResultResult=$nlpResultResult")
        // Registered before loadData so the first result is observed. Every emission builds and
        // shows a new dialog manager instead of reusing the dialogManager field.
        viewModel.wordResults.observe(
            this
        ) { dataString ->
            // 展示分词面板
            ParticipleDialogManager(
                contextActivity = this,
                data = dataString
            ).show()
            // This scope is not tied to the activity, so the display report runs to completion
            // even after the activity finishes; displayPanel also switches to IO itself.
            CoroutineScope(Dispatchers.IO).launch {
                ParticipleTextTrack.displayPanel(applicationContext, dataString)
            }
        }

        viewModel.loadData(paragraphItemList, nlpResultList)
        // Required for closeActivity to receive events; it is paired with the unregister call in
        // onDestroy.
        CommonUtils.registerEventBus(obj = this)
        //设置方向
        setOrientation()
    }


    /**
     * Any configuration change delivered here ends the panel, after the orientation has been
     * applied again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setOrientation()
        //直接关闭
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        CommonUtils.unregisterEventBus(this)
    }

    /**
     * 关闭页面
     */
    @Subscribe
    fun closeActivity(closeActivityEvent: CloseActivityEvent) {
        Logger.d(TAG, "closeActivity")
        // Removes the task as well as finishing, so the panel does not remain in the recent tasks
        // list.
        finishAndRemoveTask()
    }

    override fun onStop() {
        super.onStop()
        // Dismisses the dialog when the activity stops, if a manager is held.
        dialogManager?.dismissDialog()
    }
}
