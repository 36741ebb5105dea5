package com.coloros.sylabex.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sylabex.CardUIInfo
import app.sylabex.SearchRepository
import app.util2.DelayExecutor
import app.util2.Logger
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.SpeechAssistManager
import com.coloros.sylabex.ui.main.CardUiItemAnimator as CollectCardUiItemAnimator
import com.coloros.sylabex.ui.receiver.KeyReceiver
import com.coloros.sylabex.ui.receiver.PermissionReceiver
import com.coloros.sylabex.util.dismissSafely
import java.util.concurrent.CountDownLatch

/**
 * The card overlay when the direct service collects the screen: one row of cards at the bottom of
 * the screen, shown once the service's scan is done ([mCountDown]) or at once when it already is.
 */
class SylaBexMainActivityAlert(context: Context, intent: Intent) : BaseDialog(context, intent) {

    var mPaused = false
    var isFinish = false
    var mDataLoadingFinish = false
    var mCountDown: CountDownLatch? = null

    private val mCardAdapter: CollectCardAdapter by lazy(SylaBexMainActivityAlertMCardAdapterClosure2(context))
    private val mPermissionReceiver = PermissionReceiver()
    private val mKeyReceiver = KeyReceiver()
    private var mCardList: RecyclerView? = null

    override fun getLayoutId(): Int = R.layout.sylabex_main_activity_alert

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sInstance = this
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        window.setDimAmount(0f)
        mCardAdapter.isLeft = mIsLeft
        mCardList = findViewById<RecyclerView>(R.id.card_list).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            itemAnimator = CollectCardUiItemAnimator(mIsLeft)
            adapter = mCardAdapter
        }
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
        dealObserve()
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

    /** The cards wait for the collection scan (off the main thread) before they show. */
    private fun dealObserve() {
        observe { cardList ->
            DelayExecutor.execute(SylaBexMainActivityAlertDealObserveClosure1x1(this, cardList.toMutableList()))
        }
    }

    fun dealShowCardList(cardList: MutableList<CardUIInfo>?) {
        DelayExecutor.runOnMainThread(SylaBexMainActivityAlertDealShowCardListClosure(cardList, this))
    }

    fun showCardListUI(cardList: List<CardUIInfo>?, onShown: () -> Unit = SylaBexMainActivityAlertShowCardListUIClosure) {
        mDataLoadingFinish = true
        mCardAdapter.dynamicChangeCard(cardList ?: emptyList())
        onShown()
    }

    /** The row rises from the bottom edge. */
    fun playInAnimation(cardList: List<CardUIInfo>?) {
        Logger.debug(TAG, "playInAnimation ${cardList?.size}")
        val list = mCardList ?: return
        list.translationY = list.height.toFloat()
        list.animate().translationY(0f).setDuration(IN_ANIMATION_DURATION).start()
    }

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
            SylaBexMainActivityAlertOnResumeClosure(time, this).invoke()
        }
    }

    fun resumeView() {
        mJumpPage = false
        fastHide(1f)
    }

    fun onCardClickToActivity(delayTime: Long) {
        DelayExecutor.postDelayed(delayTime) { fastHide(0f) }
    }

    fun cardClick() {
        mJumpPage = true
        fastHide(0f)
    }

    fun onClipFinished(rect: Rect?) {
        resumeView()
        if (rect != null) {
            val directIntentData = mViewModel.mDirectIntentData
            directIntentData.mPraseType = PARSE_TYPE_IMAGE
            directIntentData.mRect = rect
            DelayExecutor.execute { mViewModel.queryData(directIntentData) }
        }
    }

    fun finishActivity(needExit: Boolean = true, onFinishDone: () -> Unit = SylaBexMainActivityAlertFinishActivityClosure) {
        if (isFinish) return
        isFinish = true
        val list = mCardList
        if (needExit && list != null && mCardAdapter.itemCount > 0) {
            list.animate().translationY(list.height.toFloat()).setDuration(IN_ANIMATION_DURATION).withEndAction {
                dismissSafely()
                onFinishDone()
            }.start()
        } else {
            dismissSafely()
            onFinishDone()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mCardAdapter.onRecyclerViewDetached()
        mPermissionReceiver.unregister()
        mKeyReceiver.unregister()
        if (sInstance === this) sInstance = null
    }

    companion object {
        private const val TAG = "SylaBexMainActivityAlert"
        private const val IN_ANIMATION_DURATION = 350L
        private var sInstance: SylaBexMainActivityAlert? = null
        var mConfigurationChange = false
        var mJumpPage = false
        var mIsBackLauncherApp = false

        fun getInstance(): SylaBexMainActivityAlert? = sInstance

        fun dismissMainDialog(context: Context) {
            Logger.info(TAG, "dismissMainDialog from ${context.packageName}")
            sInstance?.finishActivity(false)
        }
    }
}
