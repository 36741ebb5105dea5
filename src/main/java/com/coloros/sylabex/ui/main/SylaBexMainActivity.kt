package com.coloros.sylabex.ui.main

import helper.DataManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sylabex.CardUIInfo
import app.sylabex.SearchRepository
import app.util2.DelayExecutor
import app.util2.Logger
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.SpeechAssistManager
import com.coloros.sylabex.ui.receiver.KeyReceiver
import com.coloros.sylabex.ui.receiver.PermissionReceiver
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.dismissSafely

/**
 * Limits shared by the main dialog; the wait times are in milliseconds.
 */
internal const val MAX_CONTENT_NUM = 5
internal const val MAX_WAIT_TIME_CLICK_BACK = 1000
/**
 * Intent action that asks the main dialog to close.
 */
internal const val DISMISS_MAIN_DIALOG = "com.coloros.ACTION_FINISH_MAIN_DIALOG"

const val MAX_WAIT_TIME_PAUSE_RESUME = 800
const val ADDTION_NUM = 1
private const val FULL_SCREEN_OCR = "full_screen_ocr"
const val DIM_ALPHA = 0.2f
const val MAX_WAIT_TIME_RESTART_BACK = 300L
private const val PATIENT_ALPHA = 80f
const val KEY_TRIGGER_FOLDED_STATE = "triggerFoldedState"
const val KEY_TRIGGER_ORIENTATION = "triggerOrientation"

/**
 * The card overlay: a column of cards at the side of the screen the trigger came from, for what
 * the trigger's screen shows. At most [MAX_CONTENT_NUM] cards show at first; a "more" card shows
 * the rest.
 */
class SylaBexMainActivity(context: Context, intent: Intent) : BaseDialog(context, intent) {

    var mPaused = false
    var isFinish = false
    var mDataLoadingFinish = false

    private val mCardAdapter: CardAdapter by lazy(SylaBexMainActivityMCardAdapterClosure2)
    private val mPermissionReceiver = PermissionReceiver()
    private val mKeyReceiver = KeyReceiver()

    override fun getLayoutId(): Int = R.layout.sylabex_main_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sInstance = this
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window.setDimAmount(DIM_ALPHA)
        mCardListMarginHorizontal = ResourceUtil.getDimension(R.dimen.card_horizontal_margin)
        mCardAdapter.isLeft = mIsLeft
        findViewById<RecyclerView>(R.id.card_list).apply {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = CardUiItemAnimator(mIsLeft)
            adapter = mCardAdapter
            (layoutParams as FrameLayout.LayoutParams).gravity =
                Gravity.CENTER_VERTICAL or if (mIsLeft) Gravity.LEFT else Gravity.RIGHT
        }
        findViewById<View>(R.id.main_root).setOnClickListener { finishActivity(true) }
        mPermissionReceiver.register(context, object : PermissionReceiver.PermissionListener {
            override fun onReceive(context: Context?, intent: Intent?) {
                finishActivity(false)
            }
        })
        mKeyReceiver.setReceiverListener(object : KeyReceiver.ReceiverListener {
            override fun onReceiveListen() {
                finishActivity(false)
            }
        })
        mKeyReceiver.register(context)
        observe { cardList -> DelayExecutor.runOnMainThread(SylaBexMainActivityOnCreateClosure4x1(this, cardList)) }
        val directIntentData = DirectIntentData(intent)
        mIsBackLauncherApp = directIntentData.mAppName == LAUNCHER_PKG || directIntentData.mAppName == LAUNCHER_PKG_WITH_OPPO
        // A speech-assistant function (also the sidebar's read aloud) or the price compare shows this dialog as its
        // loading view: no cards are searched, and a speech-assistant function runs here
        if (intent.hasExtra("speechassist_function") || intent.getBooleanExtra("key_speech_assist", false)) {
            // the function reads the trigger's data (a chat app's article address) as a card search would, and runs
            // once the dialog shows, so that its end dismisses a shown window
            SearchRepository.intentData = directIntentData
            if (intent.hasExtra("speechassist_function")) DelayExecutor.post { SpeechAssistManager().handleIntent(intent) }
            return
        }
        DelayExecutor.execute {
            directIntentData.initGetImage()
            mViewModel.queryData(directIntentData)
        }
    }

    /** Shows the first [MAX_CONTENT_NUM] cards, and a "more" card when there are others. */
    fun showCardListUI(cardList: List<CardUIInfo>?) {
        mDataLoadingFinish = true
        if (cardList.isNullOrEmpty()) {
            finishActivity(false)
            return
        }
        if (cardList.size > MAX_CONTENT_NUM + ADDTION_NUM) {
            mCardAdapter.setData(cardList.subList(0, MAX_CONTENT_NUM) + getMoreCard())
        } else {
            mCardAdapter.setData(cardList)
        }
    }

    fun showMoreCard() {
        mCardAdapter.setData(mViewModel.mListTemp)
    }

    private fun getMoreCard(): CardUIInfo = CardUIInfo(
        "more", ResourceUtil.getString(R.string.collect_view_more), null, R.drawable.antui_ic_arrow_right_more,
        "action_view_more", null, null, 2
    )

    override fun onPause() {
        super.onPause()
        mPaused = true
        fastHide(0f)
    }

    override fun onResume() {
        super.onResume()
        mPaused = false
        val time = System.currentTimeMillis()
        DelayExecutor.postDelayed(if (mJumpPage) MAX_WAIT_TIME_RESTART_BACK else 0L) {
            SylaBexMainActivityOnResumeClosure(time, this).invoke()
        }
    }

    fun resumeView() {
        mJumpPage = false
        fastHide(1f)
    }

    /** A card opened a page: the overlay steps out of its way after [delayTime] ms. */
    fun onCardClickToActivity(delayTime: Long) {
        DelayExecutor.postDelayed(delayTime) { fastHide(0f) }
    }

    fun cardClick() {
        mJumpPage = true
        fastHide(0f)
    }

    /** Back from the region clip: a chosen region is read for cards, none shows the cards again. */
    fun onClipFinished(rect: Rect?) {
        resumeView()
        // The clip screen stores its area in DataManager and calls back with null.
        val clipRect = rect ?: DataManager.getClipData().getClipRect()
        if (clipRect != null) {
            val directIntentData = mViewModel.mDirectIntentData
            directIntentData.mPraseType = PARSE_TYPE_IMAGE
            directIntentData.mRect = clipRect
            // the chosen area of the screen is what is recognised, afresh
            directIntentData.refreshClear()
            directIntentData.screenShotBitmap?.let { shot ->
                val area = Rect(clipRect)
                if (area.intersect(0, 0, shot.width, shot.height)) {
                    directIntentData.mScreentShot = Bitmap.createBitmap(shot, area.left, area.top, area.width(), area.height())
                }
            }
            DelayExecutor.execute { mViewModel.queryData(directIntentData) }
        }
    }

    /**
     * Dismisses the overlay (after its cards slide out when [needExit]) and then runs
     * [onFinishDone].
     */
    fun finishActivity(needExit: Boolean = true, onFinishDone: () -> Unit = SylaBexMainActivityFinishActivityClosure) {
        if (isFinish) return
        isFinish = true
        if (needExit && mCardAdapter.itemCount > 0) {
            mCardAdapter.setData(emptyList())
            DelayExecutor.postDelayed(MAX_WAIT_TIME_RESTART_BACK) {
                dismissSafely()
                onFinishDone()
            }
        } else {
            dismissSafely()
            onFinishDone()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPermissionReceiver.unregister()
        mKeyReceiver.unregister()
        if (sInstance === this) sInstance = null
    }

    companion object {
        private var sInstance: SylaBexMainActivity? = null
        var mConfigurationChange = false
        var mJumpPage = false
        var mIsBackLauncherApp = false
        var mCardListMarginHorizontal = 0f

        fun getInstance(): SylaBexMainActivity? = sInstance

        fun dismissMainDialog(context: Context) {
            Logger.info("SylaBexMainActivity", "dismissMainDialog from ${context.packageName}")
            sInstance?.finishActivity(false)
        }
    }
}
