/*
 * Hosts a step screen's content inside a bottom sheet dialog and finishes the activity when that
 * dialog is dismissed. onCreate reads the card info, gesture side and segment path from the
 * intent, then builds the dialog around the subclass's inner view through initDialog. It also
 * registers event-bus and split-screen callbacks, which onDestroy unregisters. In follow-suit mode
 * the dialog is shown only after setFollowSuitPanel hands back an anchor view. That anchor and the
 * touch point are reused to re-place the panel after orientation changes and when split screen
 * ends.
 */
package com.coloros.sylabex.base

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.coloros.sylabex.R
import app.sylabex.CardUIInfo
import app.util2.CloseActivityEvent
import app.util2.Logger
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import com.coloros.sylabex.util.CardClickHandler
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.applyPosition
import com.coloros.sylabex.util.observePanelLayout
import com.coloros.sylabex.util.setFollowSuitPanel
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.SplitScreenStateObserver
import com.coloros.sylabex.util.getBooleanExtraSafe
import com.coloros.sylabex.util.getIntExtraSafe
import com.coloros.sylabex.util.getParcelableExtraSafe
import com.coloros.sylabex.util.showSafely
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.oplus.splitscreen.OplusSplitScreenManager
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe

/**
 * Subclasses supply the dialog content through getInnerLayoutView, which onCreate calls once. In
 * the non-follow-suit path onPaneLoadCompleted runs inside onCreate, so it must be assigned before
 * super.onCreate reaches initDialog.
 */
abstract class StepActivity<T : BaseViewModel> : BaseActivity<T>() {
    /**
     * Stays -1 until initDialog records the real orientation; onConfigurationChanged compares
     * against it so the panel is relaid out only when orientation actually flips.
     */
    private var oldOrientation = -1

    /**
     * True only when the KEY_FOLLOW_SUIT_PANEL extra is set and mSegmentWordPath is not 2; it
     * chooses anchored display over a plain showSafely.
     */
    protected var isFollowSuitPanel = false

    lateinit var mInfo: CardUIInfo

    /**
     * Set by the setFollowSuitPanel callback and null until then; while null,
     * updateLayoutBottomSheetDialog neither attaches nor repositions an anchor.
     */
    private var mAnchorView: View? = null

    protected lateinit var mRootLayout: FrameLayout

    /**
     * Read from the "segment_word_path" extra with default 1; the value 2 turns follow-suit mode
     * off even when the extra asks for it.
     */
    protected var mSegmentWordPath = 1

    private var mContentView: View? = null

    protected var mBottomSheetDialog: COUIBottomSheetDialog? = null

    protected var onPaneLoadCompleted: Function0<Unit>? = null
    /**
     * Taken from the "touch_point" extra or the dialog manager's direct intent data, and kept
     * across recreation under KEY_CACHE_TOUCH_POINT.
     */
    private var mTouchPoint: Point? = null
    /**
     * Width used for the follow-suit panel when the device is neither in split screen or pocket
     * mode nor unfolded.
     */
    private var mFollowSuitSmallWidth: Int =
        ResourceUtil.getDimension3(R.dimen.layout_width_follow_suit_small).toInt()
    private var mSplitScreenStateObserver: SplitScreenStateObserver? = null

    /**
     * Defaults to CardClickHandler's current flag when the "touch_gesture_position" extra is
     * absent, and is written back to it in onCreate.
     */
    protected var isLeft = true
    /**
     * Drawn behind the panel while split screen is active; recycled and cleared in onDestroy.
     */
    private var mBitmap: Bitmap? = null

    override fun getLayoutId(): Int = R.layout.skill_view_background

    abstract fun getInnerLayoutView(): View?

    private class ActivityDismissListener<T : BaseViewModel>(activity: StepActivity<T>) :
        DialogInterface.OnDismissListener {
        // The dialog holds this listener, so a weak reference keeps it from holding the activity;
        // if the activity is already gone, dismissal only logs.
        private val activityRef: WeakReference<StepActivity<T>> = WeakReference(activity)
        override fun onDismiss(dialog: DialogInterface) {
            val activity = activityRef.get()
            Logger.info(TAG, "finish stepActivity")
            if (activity != null) {
                activity.finish()
            }
        }
    }

    private fun initDialog(dialogContentView: View?) {
        mContentView = dialogContentView
        oldOrientation = getResources().getConfiguration().orientation
        showBottomSheetDialogWidthFollowSuit()
    }

    private fun addBackgroundImageView() {
        val bg = ImageView(this)
        bg.setAdjustViewBounds(true)
        bg.setImageBitmap(mBitmap)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mRootLayout!!.addView(bg, layoutParams)
    }

    private fun removeBackgroundImageView() {
        mRootLayout!!.removeAllViews()
    }

    private fun showBottomSheetDialogWidthFollowSuit() {
        // The intent extra takes priority; the fallback yields null when no dialog manager
        // instance or direct intent data exists.
        val touchPoint: Point? = if (getIntent().hasExtra("touch_point")) {
            getIntent().getParcelableExtraSafe("touch_point")
        } else {
            SylaBexDialogManager.getSylaBexInstance()?.mViewModel?.mDirectIntentData?.mPoint
        }
        mTouchPoint = touchPoint

        COUIBottomSheetDialog(this, R.style.DialogSkillViewBottomStyle).also { dialog ->
            mBottomSheetDialog = dialog
            SylaBexDialogManager.setDialogType(dialog)
            // getInnerLayoutView must return a non-null view, otherwise this throws a
            // NullPointerException.
            dialog.setContentView(mContentView!!)
            dialog.setOnKeyListener { _, keyCode, event ->
                Logger.info(TAG, "onKey:keyCode = $keyCode")
                // Only key-up of Back is handled. When onBackEventIntercept returns true the event
                // is consumed and the dialog stays open; otherwise the dialog is dismissed and
                // false lets the event continue.
                if (KeyEvent.KEYCODE_BACK == keyCode && event.action == KeyEvent.ACTION_UP) {
                    if (!onBackEventIntercept()) {
                        dismissDialog()
                    } else {
                        return@setOnKeyListener true
                    }
                }
                false
            }
            // INVISIBLE hides the drag handle but keeps its layout space.
            dialog.getDragableLinearLayout()?.getDragView()?.setVisibility(View.INVISIBLE)
            // Any dismissal, whether by back, drag or dismissDialog, ends in finish through this
            // listener.
            dialog.setOnDismissListener(ActivityDismissListener(this@StepActivity))

            if (isFollowSuitPanel) {
                // Showing is deferred to the callback, so in both branches onPaneLoadCompleted
                // fires only after the show call.
                dialog.setFollowSuitPanel(
                    mTouchPoint,
                    findViewById(android.R.id.content),
                    isLeft
                ) { anchorView ->
                    mAnchorView = anchorView

                    mBottomSheetDialog?.let { it.showSafely(this@StepActivity) }
                    onPaneLoadCompleted?.invoke()
                }
            } else {
                dialog.showSafely(this@StepActivity)
                onPaneLoadCompleted?.invoke()
            }
        }

    }

    /**
     * 关闭窗口事件
     */
    @Subscribe
    fun closeActivity(closeActivityEvent: CloseActivityEvent) {
        Logger.info(TAG, "closeActivity")
        finishAndRemoveTask()
    }

    /**
     * 从弹窗布局查找指定的View
     */
    fun <T : View> findDialogViewById(id: Int): T? {
        // Returns null before initDialog has run or when the subclass supplied no content.
        return if (mContentView == null) null else mContentView!!.findViewById<T>(id)
    }

    open fun getCardType(): String {
        return ""
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    /**
     * 返回true时拦截返回键，弹窗不关闭
     */
    open fun onBackEventIntercept(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // While the dialog is showing, Back only dismisses it, and the dismiss listener then
        // finishes the activity.
        if (mBottomSheetDialog != null && mBottomSheetDialog!!.isShowing) {
            mBottomSheetDialog!!.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newRotation = newConfig.orientation
        // For example, rotating from portrait to landscape in follow-suit mode re-lays out the
        // panel once and then stores the new orientation. Without follow-suit mode only the
        // folding check below applies.
        if (oldOrientation != newRotation && isFollowSuitPanel) {
            val anchorView = mAnchorView
            updateLayoutBottomSheetDialog(
                newConfig,
                anchorView,
                findViewById(android.R.id.content),
                mBottomSheetDialog,
                mTouchPoint
            )
            oldOrientation = newRotation

            // Runs after 100 ms on the decor view's queue, after the synchronous relayout above,
            // and logs what updateFollowHandPanelLocation returns.
            getWindow().decorView.postDelayed({
                Logger.info(
                    TAG,
                    "onConfigChange--" + mBottomSheetDialog?.updateFollowHandPanelLocation()
                )
            }, 100)
        }
        // A folding mode that differs from screenFoldingMode closes the dialog, and therefore the
        // activity, whatever the orientation did.
        if (screenFoldingMode != ScreenUtil.getFoldingMode()) {
            dismissDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Marked true before anything else; finish resets it to false.
        StepStatusProvider.setStatus(true)
        // Android requires window features to be requested before content is added, so this
        // precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        Logger.info(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        CommonUtils.registerEventBus(this)
        mBitmap = SylaBexDialogManager.getSylaBexInstance()?.mViewModel?.mDirectIntentData?.rectBitmap
        mRootLayout = findViewById(R.id.root_view)
        // A missing or wrongly typed extra falls back to a default CardUIInfo, so later reads of
        // mInfo cannot hit an uninitialized lateinit.
        try {
            mInfo = getIntent().getSerializableExtra("card_ui_info") as CardUIInfo
        } catch (e: Throwable) {
            Logger.error(TAG, "get card_ui_info error $e")
            mInfo = CardUIInfo()
        }
        val intent = getIntent()
        isLeft = intent.getBooleanExtraSafe(
            "touch_gesture_position",
            CardClickHandler.isEnabled()
        )
        CardClickHandler.setEnabled(isLeft)
        mSegmentWordPath =
            intent.getIntExtraSafe("segment_word_path", 1)

        isFollowSuitPanel = intent.getBooleanExtraSafe(KEY_FOLLOW_SUIT_PANEL, false) &&
                mSegmentWordPath != 2
        mIsDirectSkillAction = mInfo.cardType == 3
        // Must come last, because building the dialog reads isLeft, isFollowSuitPanel and
        // mContentView.
        initDialog(getInnerLayoutView())

        // Entering split screen draws the captured bitmap behind the panel. Leaving it clears the
        // root layout and, in follow-suit mode, re-places the panel using the current
        // configuration.
        mSplitScreenStateObserver = SplitScreenStateObserver { split ->
            mScreenWindows = CommonUtils.isInSplitScreenOrPocket()
            if (split) {
                addBackgroundImageView()
            } else {
                // removeAllViews drops every child of mRootLayout, not only the background image.
                removeBackgroundImageView()
                if (isFollowSuitPanel) {
                    val newConfiguration = getResources().getConfiguration()
                    val mAnchorView = mAnchorView
                    updateLayoutBottomSheetDialog(
                        newConfiguration,
                        mAnchorView,
                        findViewById(android.R.id.content),
                        mBottomSheetDialog,
                        mTouchPoint
                    )
                }
            }
        }
        OplusSplitScreenManager.getInstance()
            .registerSplitScreenObserver(mSplitScreenStateObserver)

    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy")
        // Unregisters in reverse of onCreate's registration before dismissing the dialog and
        // releasing the bitmap.
        CommonUtils.unregisterEventBus(this)
        OplusSplitScreenManager.getInstance()
            .unregisterSplitScreenObserver(mSplitScreenStateObserver)
        dismissDialog()
        mBitmap?.recycle()
        mBitmap = null
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.action == 4) {
            if (mBottomSheetDialog != null && mBottomSheetDialog!!.isShowing) {
                mBottomSheetDialog!!.dismiss()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        Logger.info(TAG, "onPanelClosed")
        super.onPanelClosed(featureId, menu)
    }

    private fun dismissDialog() {
        // No-op when the dialog was never built or is already hidden, so it is safe to call from
        // onDestroy and configuration changes alike.
        if (mBottomSheetDialog != null && mBottomSheetDialog!!.isShowing) {
            mBottomSheetDialog!!.dismiss()
        }
    }

    override fun onRestoreInstanceState(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
        // Restores the point written in onSaveInstanceState; a missing key gives null.
        mTouchPoint = bundle.getParcelable(KEY_CACHE_TOUCH_POINT)
    }

    override fun onSaveInstanceState(bundle: Bundle, persistableBundle: PersistableBundle) {
        super.onSaveInstanceState(bundle, persistableBundle)
        bundle.putParcelable(KEY_CACHE_TOUCH_POINT, mTouchPoint)
    }

    private fun updateLayoutBottomSheetDialog(
        newConfiguration: Configuration,
        mAnchorView: View?,
        rootView: ViewGroup,
        bottomSheetDialog: COUIBottomSheetDialog?,
        mTouchPoint: Point?
    ) {
        // The bottom navigation-bar inset is passed to applyPosition, with 0 when no insets are
        // available yet.
        val windowInsets = ViewCompat.getRootWindowInsets(mRootLayout!!)
        val navBarInsets = windowInsets?.getInsets(WindowInsetsCompat.Type.navigationBars())
        val panelWidth = ResourceUtil.getDimension3(R.dimen.layout_width_share).toInt()
        val panelHeight = ResourceUtil.getDimension3(R.dimen.dialog_skill_view_layout_height).toInt()
        if (bottomSheetDialog != null) {
            // Each time the panel reports a layout location, the anchor is repositioned relative
            // to the touch point.
            bottomSheetDialog.observePanelLayout(
                panelWidth,
                panelHeight
            ) { location ->
                mAnchorView?.let {
                    it.applyPosition(
                        mTouchPoint, location,
                        navBarInsets?.bottom ?: 0
                    )
                }
            }
        }

        // A detached anchor is reattached to the content root before the dialog is pointed at it.
        if (mAnchorView != null && !mAnchorView.isAttachedToWindow) {
            rootView.addView(mAnchorView)
        }
        bottomSheetDialog?.setAnchorView(mAnchorView)
        // Split screen, pocket mode or an unfolded screen gives a full-width panel; otherwise the
        // narrow follow-suit width is used.
        if (CommonUtils.isInSplitScreenOrPocket() || ScreenUtil.isUnfolded(this)) {
            bottomSheetDialog?.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            bottomSheetDialog?.setWidth(mFollowSuitSmallWidth)
        }
        bottomSheetDialog?.updateLayoutWhileConfigChange(newConfiguration)
    }


    override fun finishAndRemoveTask() {
        super.finishAndRemoveTask()
        // No enter animation, only the close animation for the outgoing activity.
        overridePendingTransition(0, R.anim.close_break_up_view_animation)
    }

    override fun finish() {
        // Clears the status set in onCreate on every finish path, including finishAndRemoveTask
        // and the dismiss listener.
        StepStatusProvider.setStatus(false)
        super.finish()
    }

    /**
     * Dismissing this dialog finishes the activity through its listener; the main dialog is closed
     * as well.
     */
    fun finishAll() {
        mBottomSheetDialog?.dismiss()
        SylaBexDialogManager.dismissMainDialog(this@StepActivity)
    }


    companion object {
        private const val TAG = "StepActivity"

        const val KEY_FOLLOW_SUIT_PANEL: String = "is_follow_suit_panel"
        const val DELAY_TIME: Long = 100
        private const val KEY_CACHE_TOUCH_POINT = "cache_touch_point"
        private var mPoint: Point? = null
    }
}
