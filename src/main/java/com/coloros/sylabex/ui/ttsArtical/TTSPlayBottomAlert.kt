/*
 * Shows text-to-speech playback as a bottom sheet dialog. The dialog is sized for phone, fold,
 * tablet and landscape screens, and it offers play, replay, previous and next controls, voice type
 * and speed popup menus, and a list that follows the section being read. A caller hands over the
 * service binder with attachPlayService and may set an anchor, container, drag flag and dismiss
 * listener before calling show. show inflates the layout, builds the dialog through initDialog,
 * wires the listeners, and registers the broadcast receiver, component callbacks and event bus;
 * release undoes those registrations. The service's section and state callbacks feed mCurrentIndex
 * and mIsPlaying, which the navigation buttons and the play/replay crossfade read, while
 * contentList holds a copy of the service's section texts.
 */
package com.coloros.sylabex.ui.ttsArtical

import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.ComponentCallbacks
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Point
import android.media.AudioManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.sylabex.JumpToReadManager
import app.util2.DelayExecutor
import app.util2.Logger

import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.base.DebouncedClickListener
import com.coloros.sylabex.ui.custom.AutoScrollListView
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.coloros.sylabex.util.dismissSafely
import com.coloros.sylabex.util.isLandscape
import com.coloros.sylabex.util.resetConfiguration
import com.coloros.sylabex.util.setFollowSuitPanel
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.panel.COUINavigationBarUtil
import com.garberex.appcompat.panel.COUIPanelMultiWindowUtils
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.poplist.PopupListItem
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.garberex.appcompat.toolbar.COUIActionMenuItemView
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.heytap.addon.os.OplusBuild
import com.oplus.app.OplusAppEnterInfo
import com.oplus.app.OplusAppExitInfo
import com.oplus.app.OplusAppSwitchConfig
import com.oplus.app.OplusAppSwitchManager

import tts.audio.HeadsetHelper
import tts.audio.VoiceSettings

import org.greenrobot.eventbus.Subscribe

import databinding.TtsPlayBottomBinding

/**
 * 朗读播放底部弹窗
 */
class TTSPlayBottomAlert : ComponentCallbacks {
    /**
     * UI_ANIM_DURATION times both the button release scale and the play/replay crossfade, and
     * BTN_CLICK_DURATION times the press scale. MILLS_AT_LEAST_TWO_START is doubled in
     * onConfigurationChanged, so changes closer together than 400 ms are handled only once.
     */
    companion object {
        private const val TAG = "TTSPlayBottomAlert"
        private const val UI_ANIM_DURATION = 340L
        private const val BTN_CLICK_DURATION = 180L
        private const val MILLS_AT_LEAST_TWO_START = 200L
    }

    /**
     * Created with the alert and registered by show through registerReceiver3; release unregisters
     * it with unregisterReceiver2.
     */
    private val receiver = PlaybackReceiver()
    /**
     * Both indices are read from VoiceSettings once, when the alert is constructed, and change
     * only when a popup item is clicked. They index the popup item lists and the string arrays
     * used for the labels.
     */
    private var mTypeIndex: Int = VoiceSettings.voiceType
    private var mSpeedIndex: Int = VoiceSettings.voiceSpeed
    /**
     * Peek or fixed sheet height. checkSmallScreenHeight rewrites it from mChangeHeight on every
     * initDialog, so it must run before any height below reads it.
     */
    private var mMinHeight: Int = 0
    /**
     * After the first setAnchorPoint this holds the caller's own Point object; later calls copy
     * coordinates into that object.
     */
    private var mAnchorPoint: Point? = null
    private var mContainer: FrameLayout? = null
    private var mBinding: TtsPlayBottomBinding? = null
    private var mAnimating = false

    private var mView: View? = null
    private var mDialog: TTSBottomSheetDialog? = null
    private var mPlayService: TTSPlayService.ServiceBinder? = null
    private var mLyricsListView: AutoScrollListView? = null
    private var mBottomLayout: ConstraintLayout? = null
    private var mTypePop: COUIPopupListWindow? = null
    private var mSpeedPop: COUIPopupListWindow? = null
    private var mTextColor: ColorStateList? = null
    /**
     * Read from the themed context's styled attributes in show, and applied as the checked-item
     * colour of both popups.
     */
    private var mSelectItemTextColor: Int? = null
    private var mDialogDismiss: DialogInterface.OnDismissListener? = null
    /**
     * Time of the last configuration change that was handled; changes within 400 ms of it skip the
     * label refresh.
     */
    private var mLastConfigurationTime: Long = 0
    /**
     * Section index last reported by the service while the dialog was showing. It starts at 0 and
     * bounds the previous and next buttons.
     */
    private var mCurrentIndex: Int = 0
    /**
     * The context that component callbacks were registered on, kept so they are unregistered from
     * that same context.
     */
    private var mCallbacksContext: Context? = null

    // the names the sheet's action pieces (EnableAndHideAction, RefreshListAction, SheetSlideCallback, ...) use
    internal val bottomSheetDialog get() = mDialog
    internal val binding get() = mBinding
    internal val lyricsList get() = mLyricsListView
    internal val currentIndex get() = mCurrentIndex
    internal val minHeight get() = mMinHeight
    internal fun refreshNavButtons() = refreshNavButtonsEnabled()
    internal fun setCompoundIcons(isTopActive: Boolean) = updateCompoundIcons(isTopActive)
    /**
     * Built when the popup is first created, which happens on the first menu click, so any access
     * before that point is guarded with isInitialized.
     */
    private lateinit var mTypeList: ArrayList<PopupListItem>
    private lateinit var mSpeedList: ArrayList<PopupListItem>
    /**
     * Starts true. show syncs it from the service, and animateToState compares against it so that
     * repeated states do not restart the crossfade.
     */
    private var mIsPlaying: Boolean = true
    private var mPlayText: String = ""
    /**
     * Cleared by the dialog's dismiss listener; once false, shouldStartCollapsed returns true on
     * every later show.
     */
    private var mAllowCollapsedStyle = true

    /**
     * easeInOut shapes the play/replay crossfade, and the press and release curves shape the play
     * button's scale on touch.
     */
    private val easeInOut: PathInterpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
    private val pressInterpolator: PathInterpolator = PathInterpolator(0.4f, 0f, 0.6f, 1f)
    private val releaseInterpolator: PathInterpolator = PathInterpolator(0f, 0f, 0.2f, 1f)

    /**
     * Copy of the service's section texts taken in show. Its size bounds the next button and the
     * section callback's index check.
     */
    private val contentList = mutableListOf<String>()

    /**
     * Whether the panel follows the follow-suit (global and pivot) layout; show recomputes it,
     * because the value read at construction may be outdated.
     */
    private var isGlobalAndPivot =
        CommonUtils.shouldFollowSuit(OplusBuild.getOplusOSVERSION()) // 是否是全局&焦点窗格式
    /**
     * Source for mMinHeight. Like isGlobalAndPivot, it is recomputed at the start of each show.
     */
    private var mChangeHeight = computeMinHeight()
    /**
     * Passed to setFollowSuitPanel at show time, so setAllowDrag only takes effect on the next
     * show.
     */
    private var mSetDragEnable = true

    /**
     * Computed once per alert instance, on the first getFallbackHeight call, from either the
     * folding usable height or the display usable height. Later fold or display changes do not
     * refresh it.
     */
    @Suppress("DEPRECATION")
    private val mFallbackHeight by lazy {
        if (ScreenUtil.isFoldingModeActive()) {
            ScreenUtil.getFoldingUsableHeight(SylaBexApplication.getInstance())
        } else {
            ScreenUtil.getUsableDisplayHeight(SylaBexApplication.getInstance())
        }
    }

    /**
     * The JvmName keeps the property's generated getter from clashing on the JVM with the private
     * getAudioManager function below.
     */
    @get:JvmName("audioManagerLazy")
    private val audioManager by lazy {
        SylaBexApplication.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }


    /**
     * Builds and sizes the sheet dialog around the inflated root view. It expects mBinding to be
     * inflated already, because the small-layout path pads the toolbar. The dialog is stored in
     * mDialog only at the end, after all setup is done.
     */
    private fun initDialog(context: Context, view: View) {
        val isFolding = ScreenUtil.isFoldingModeActive()
        // Starting height of the panel, before any clamping; it is also the landscape cap applied
        // to mMinHeight.
        val orgScreenHeight = COUIPanelMultiWindowUtils.getPanelMaxHeight(
            SylaBexApplication.getInstance(), null
        )

        if (COUINavigationBarUtil.isNavigationBarShow(context)) {
            val hasNavBarHeight = COUINavigationBarUtil.getNavigationBarHeight(context)
        }
        // 小屏手机处理弹窗高度
        checkSmallScreenHeight(orgScreenHeight, context, isFolding)
        var screenHeight = orgScreenHeight
        // Outside split screen or pocket mode, on a screen that is not unfolded, and in
        // follow-suit mode, the height is capped at the fallback height. Example: a panel height
        // of 2400 with a fallback of 2200 gives 2200.
        if (!CommonUtils.isInSplitScreenOrPocket() && !ScreenUtil.isUnfolded(context) && isGlobalAndPivot && screenHeight > getFallbackHeight()
        ) {
            screenHeight = getFallbackHeight()
        }
        Logger.debug(TAG, "initDialog -> usableHeight:$screenHeight")
        val dialog = TTSBottomSheetDialog(context)
        dialog.setContentView(view)
        // TYPE_APPLICATION_OVERLAY lets the sheet appear above other apps' windows; on Android O
        // and later this window type requires the overlay permission.
        dialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)

        // True only in the conditions under which shouldStartCollapsed returns false. The value is
        // handed to setFirstShowCollapsed, and it also selects mMinHeight as the initial container
        // height at the end of the draggable branch.
        val needDefaultExpand = !shouldStartCollapsed(context, isFolding)
        dialog.setFirstShowCollapsed(needDefaultExpand)
        // Forwards the dismissal to the external listener first, then clears the dialog and both
        // popups so the next show builds new ones. Clearing mAllowCollapsedStyle makes every later
        // show use the shouldStartCollapsed = true path. When the service reports playback
        // finished, JumpToReadManager is reset as well.
        dialog.setOnDismissListener { dialogInterface ->
            mDialogDismiss?.onDismiss(dialogInterface)
            mDialog = null
            mAllowCollapsedStyle = false
            mTypePop = null
            mSpeedPop = null
            mPlayService?.let {
                if (it.isPlayFinished)
                    JumpToReadManager.reset()
            }
        }
        // Landscape on a phone: not in folding mode and not a tablet.
        val isLandForApp = !isFolding && isLandscape(context) && !ScreenUtil.isTabletDevice(context)
        val isSmallTypeLayout = isSmallLayout(context)
        // Small layouts use a fixed height with no drag. A landscape phone gets the short
        // mMinHeight, and every other small layout gets the full computed height.
        if (isSmallTypeLayout) {
            // 不支持上拉拖动
            dialog.setCanPullUp(false)
            dialog.setHeight(if (isLandForApp) mMinHeight else screenHeight)
            screenHeight = if (isLandForApp) mMinHeight else screenHeight
            val dialogMarginTop =  // 小屏手机的UI距离顶部区域比较大一点
                context.resources.getDimension(R.dimen.tts_smallscreen_dialog_margin_top)
                    .toInt()
            mBinding?.toolbar?.setPadding(0, dialogMarginTop, 0, 0)
        } else {
            // 允许上拉拖动
            dialog.setCanPullUp(true)
            dialog.showDragView()
            dialog.setSkipCollapsed(false)
            dialog.setPeekHeight(mMinHeight)
            dialog.setHeight(screenHeight)
            var realPivot =
                dialog.behavior as? COUIBottomSheetBehavior<*>
            realPivot?.let {
                // onSlide maps slideOffset 0..1 linearly onto the container height. Example:
                // mMinHeight 800 and screenHeight 2000 give moveLength 1200, so an offset of 0.5
                // sets the height to 1400.
                val moveLength = screenHeight - mMinHeight
                it.setPanelSkipCollapsed(true)
                it.setGestureInsetBottomIgnored(true)
                it.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {}

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        setContainerHeight(mMinHeight + (moveLength * slideOffset).toInt())
                    }
                })
            }
            // Starts at the peek height when needDefaultExpand is true, otherwise at the full
            // height.
            screenHeight = if (needDefaultExpand) mMinHeight else screenHeight
        }
        Logger.debug(TAG, "init dialog, fixHeight:$screenHeight")
        // The height is applied 50 ms later through the root view's handler instead of right away.
        mView?.postDelayed({
            setContainerHeight(screenHeight)
        }, 50)

        mDialog = dialog
        SylaBexDialogManager.setDialogType(dialog)
    }


    /**
     * Returns false only when all of these hold: the device is not the inner folding model type,
     * it is folding or in portrait, it is not a tablet, and no dialog has been dismissed yet.
     * Example: the first show on a portrait phone returns false, so initDialog starts at the peek
     * height.
     */
    private fun shouldStartCollapsed(
        context: Context, isFolding: Boolean
    ): Boolean {
        val modelTypeInner = isFolding && !ScreenUtil.isModelTypeB() && !ScreenUtil.isModelTypeA()
        var shouldStartCollapsed = true
        if (!modelTypeInner && (isFolding || !isLandscape(context)) && !ScreenUtil.isTabletDevice(
                context
            ) && mAllowCollapsedStyle
        ) {
            shouldStartCollapsed = false
        }
        return shouldStartCollapsed
    }

    private fun getFallbackHeight() = mFallbackHeight

    /**
     * Night mode is checked on the application context, and the matching list text colours are
     * loaded through AppCompat.
     */
    private fun getTextColorStateList(context: Context): ColorStateList =
        if (COUIDarkModeUtil.isNightMode(
                context.applicationContext
            )
        ) {
            AppCompatResources.getColorStateList(context, R.color.tts_dialog_list_text_color_night)
        } else {
            AppCompatResources.getColorStateList(context, R.color.tts_dialog_list_text_color)
        }


    /**
     * Tablets and follow-suit mode use the pop window peek height dimension, and other devices use
     * the dialog height dimension. The float value is truncated to whole pixels.
     */
    private fun computeMinHeight(): Int {
        var peekHeight = 0.0f
        if (ScreenUtil.isTabletDevice(SylaBexApplication.getInstance()) || isGlobalAndPivot) {
            peekHeight = ResourceUtil.getDimension(R.dimen.tts_pop_window_peek_height)
        } else {
            peekHeight = ResourceUtil.getDimension(R.dimen.tts_dialog_height)
        }
        return peekHeight.toInt()
    }

    /**
     * Wires every control on the sheet. Each click handler extends DebouncedClickListener, and the
     * previous and next handlers change no UI themselves, because the service's section callback
     * updates mCurrentIndex and the list.
     */
    private fun setupListeners(view: View, context: Context) {

        setupTypeMenu(view, context)
        setupSpeedMenu(view, context)

        // Scales the play button to 0.92 on press and back to 1 on release or cancel. Returning
        // false leaves the event unconsumed, so the click listener below still fires.
        mBinding?.playButton?.setOnTouchListener { v, event ->
            Logger.debug(TAG, "tts_btn_play?.setOnTouchListener()")
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.animate().scaleX(0.92f).scaleY(0.92f).setDuration(BTN_CLICK_DURATION)
                        .setInterpolator(pressInterpolator).start()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(UI_ANIM_DURATION)
                        .setInterpolator(releaseInterpolator).start()
                }
            }
            false
        }

        mBinding?.playButton?.setOnClickListener(object : DebouncedClickListener() {
            override fun onClickTimes(v: View) {
                Logger.debug(
                    TAG,
                    "tts_btn_play?.setClickEvent():${mPlayService?.isPlaying()}"
                )
                // With no service attached, the else branch runs, and only the headset flag and
                // the play report take effect. The icon change comes from the state listener, not
                // from this handler.
                if (mPlayService != null && mPlayService!!.isPlaying()) {
                    HeadsetHelper.setUserPaused(true)
                    mPlayService?.setAutoPlay(true)
                    // 播放中点击记暂停事件
                    UserDataCollectionUtil
                        .reportPlayerOperate(null, "pause", null, null, null, null)
                } else {
                    HeadsetHelper.setUserPaused(false)
                    mPlayService?.playNextSection()
                    // 未播放时点击记播放事件
                    UserDataCollectionUtil
                        .reportPlayerOperate("play", null, null, null, null, null)
                }
            }
        })

        // Starts playback if needed, seeks to the first section and scrolls there only when the
        // seek succeeds. It then switches to the play button without waiting for a state callback.
        mBinding?.replayButton?.setOnClickListener(object : DebouncedClickListener() {
            override fun onClickTimes(v: View) {
                resumePlayback()
                if (mPlayService?.seekSection(0) == true) {
                    mLyricsListView?.scrollToItem(0, true)
                }
                animateToState(true)

            }
        })

        mBinding?.prevButton?.setOnClickListener(object : DebouncedClickListener() {
            override fun onClickTimes(v: View) {
                resumePlayback()
                // On the first section nothing is sought, but resumePlayback has already run.
                if (mCurrentIndex - 1 >= 0) {
                    mPlayService?.seekSection(mCurrentIndex - 1)
                }
            }
        })

        mBinding?.nextButton?.setOnClickListener(object : DebouncedClickListener() {
            override fun onClickTimes(v: View) {
                resumePlayback()
                // Example: with 5 sections and index 4, the check 5 <= 4 fails and no seek
                // happens; an empty list never seeks.
                if (mCurrentIndex + 1 <= contentList.size - 1) {
                    // 可以移动, 否则直接返回
                    mPlayService?.seekSection(mCurrentIndex + 1)
                }
            }
        })
    }

    /**
     * The buttons are disabled at either end of the list. With an empty contentList, size - 1 is
     * -1, so next stays enabled while its click handler still refuses to seek.
     */
    private fun refreshNavButtonsEnabled() {
        mBinding?.prevButton?.isEnabled = (mCurrentIndex != 0)
        mBinding?.nextButton?.isEnabled = (mCurrentIndex != contentList.size - 1)
    }

    /**
     * Opening the speed popup first closes any open popup. The popup is built once and kept until
     * the dialog is dismissed or the configuration changes. While it is open, touching outside
     * does not cancel the dialog and the speed button is disabled; both are restored 200 ms after
     * the popup closes.
     */
    private fun setupSpeedMenu(view: View, context: Context) {
        mBinding?.speedText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onClickTimes(v: View) {
                if (mTypePop != null && mTypePop!!.isShowing) {
                    mTypePop?.dismiss()
                }
                if (mSpeedPop != null && mSpeedPop!!.isShowing) {
                    mSpeedPop?.dismiss()
                }

                if (mSpeedPop == null) {
                    mSpeedPop = COUIPopupListWindow(context)
                    mSpeedList = buildSpeedItems()
                    mSpeedPop?.setItemList(mSpeedList)
                    mSpeedPop?.setDismissTouchOutside(true)
                    // Clicking the item that is already chosen does nothing and leaves the popup
                    // open. Any other item moves the check mark, applies the setting, stores the
                    // index and closes the popup.
                    mSpeedPop?.setOnItemClickListener { _, _, position, _ ->
                        if (position != mSpeedIndex) {
                            mSpeedList[mSpeedIndex].isChecked = false
                            mSpeedList[position].isChecked = true
                            applySpeedSetting(position)
                            mSpeedIndex = position
                            mSpeedPop?.dismiss()
                        }
                    }
                    mSpeedPop?.setOnDismissListener {
                        DelayExecutor.postDelayed(200L) {
                            mDialog?.setCanceledOnTouchOutside(true)
                            mBinding?.speedText?.isEnabled = true
                        }
                    }
                    mSpeedPop?.isFocusable = false
                }
                mSpeedPop?.setItemTextColor(mTextColor)
                // 选中项颜色
                mSelectItemTextColor?.let { color ->
                    mSpeedPop?.setSelectItemColor(color)
                }
                // The list outlives each opening, so the current index is checked again each time
                // the popup is shown.
                if (::mSpeedList.isInitialized) {
                    mSpeedList[mSpeedIndex].isChecked = true
                }

                mSpeedPop?.show(v)
                mDialog?.setCanceledOnTouchOutside(false)

                // 弹窗显示期间禁用按钮
                mBinding?.speedText?.isEnabled = false
            }
        })
    }

    /**
     * Adds one item per entry of the speed string array, so an item's position is the speed index
     * passed to VoiceSettings and updateSpeedIcon.
     */
    private fun buildSpeedItems(): ArrayList<PopupListItem> {
        val descriptions = SylaBexApplication.getInstance()
            .resources.getStringArray(R.array.tts_arti_voice_speech_speed)
        val items = ArrayList<PopupListItem>()
        for (des in descriptions) {
            items.add(PopupListItem(null, des, true, false, true))
        }
        return items
    }

    /**
     * Persists the speed, updates the icon and reports the choice, then calls toggleTtsPlay on the
     * service.
     */
    private fun applySpeedSetting(position: Int) {
        VoiceSettings.setVoiceSpeed(position)
        updateSpeedIcon(position)
        UserDataCollectionUtil
            .reportPlayerOperate(null, null, null, position.toString(), null, null)
        mPlayService?.toggleTtsPlay()
    }

    /**
     * Same lifecycle as the speed popup. It also sets the down arrow on the type label while the
     * popup is open and after it closes.
     */
    private fun setupTypeMenu(view: View, context: Context) {
        mBinding?.typeText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onClickTimes(v: View) {
                if (mTypePop != null && mTypePop!!.isShowing) {
                    mTypePop?.dismiss()
                }
                if (mSpeedPop != null && mSpeedPop!!.isShowing) {
                    mSpeedPop?.dismiss()
                }

                if (mTypePop == null) {
                    mTypePop = COUIPopupListWindow(context)
                    mTypeList = buildTypeItems()
                    mTypePop?.setItemList(mTypeList)
                    mTypePop?.setDismissTouchOutside(true)
                    mTypePop?.setOnItemClickListener { _, _, position, _ ->
                        if (position != mTypeIndex) {
                            mTypeList[mTypeIndex].isChecked = false
                            mTypeList[position].isChecked = true
                            applyTypeSetting(position)
                            mTypeIndex = position
                            mTypePop?.dismiss()
                        }
                    }
                    mTypePop?.setOnDismissListener {
                        DelayExecutor.postDelayed(200L) {
                            mDialog?.setCanceledOnTouchOutside(true)
                            mBinding?.typeText?.isEnabled = true
                            updateCompoundIcons(false)
                        }
                    }
                    mTypePop?.isFocusable = false
                }
                if (::mTypeList.isInitialized) {
                    mTypeList[mTypeIndex].isChecked = true
                }

                mTypePop?.setItemTextColor(mTextColor)
                // 选中项颜色
                mSelectItemTextColor?.let { color ->
                    mTypePop?.setSelectItemColor(color)
                }
                mTypePop?.show(v)

                mDialog?.setCanceledOnTouchOutside(false)
                mBinding?.typeText?.setEnabled(false)
                updateCompoundIcons(false)
            }
        })
    }

    /**
     * Reads the same string array as updateTypeLabel and show, so item positions match the label
     * indices.
     */
    private fun buildTypeItems(): ArrayList<PopupListItem> {
        val descriptions = SylaBexApplication.getInstance()
            .resources.getStringArray(R.array.vocal_nature_mode)
        val items = ArrayList<PopupListItem>()
        for (des in descriptions) {
            items.add(PopupListItem(null, des, true, false, true))
        }
        return items
    }

    /**
     * Persists the voice type, updates the label and reports the choice, then calls toggleTtsPlay
     * on the service.
     */
    private fun applyTypeSetting(position: Int) {
        VoiceSettings.setVoiceType(position)
        updateTypeLabel(position)
        UserDataCollectionUtil.reportPlayerOperate(null, null, position.toString(), null, null, null)
        mPlayService?.toggleTtsPlay()
    }

    /**
     * Shows the type name for the given index and switches the arrow to its up drawable; this is
     * the only place that sets the up arrow. An index outside the array throws.
     */
    private fun updateTypeLabel(index: Int) {
        val view = mBinding?.typeText ?: return

        val names = view.context.resources.getStringArray(R.array.vocal_nature_mode)
        view.text = names[index]
        view.setTextColor(view.context.getColor(R.color.tts_ic_arrow))

        updateCompoundIcons(true)

    }

    /**
     * The listener stores the new index only while a dialog is showing and the index has changed;
     * indexes reported at other times are dropped. The list and button updates run through
     * DelayExecutor.runOnMain, and they are skipped when contentList is empty or the index is
     * outside it.
     */
    private fun registerPlaySegmentCallback() {
        mPlayService?.setSectionListener { index: Int, content: String? ->
            Logger.debug(TAG, "PlaySegmentCallBack index:$index,content:$content")
            val dialog = mDialog
            if (dialog != null && dialog.isShowing && mCurrentIndex != index) {
                mCurrentIndex = index
                DelayExecutor.runOnMain {
                    if (contentList.isEmpty()) {
                        return@runOnMain
                    }
                    val view = mLyricsListView
                    if (view != null && mCurrentIndex in contentList.indices) {
                        view.scrollToItem(mCurrentIndex)
                        refreshNavButtonsEnabled()
                    }
                }
            }
        }
    }

    /**
     * Order matters here. The content-ready listener goes first, then layout values are
     * recomputed, then the binding is inflated before initDialog uses it, and the service state is
     * read before the dialog appears. Section data is loaded after the dialog is shown.
     */
    fun show(context: Context) {
        // The list and toolbar are revealed when JumpToReadManager reports dismissal, or at once
        // if it is already enabled.
        JumpToReadManager.setListener(object : JumpToReadManager.StartListener {
            override fun onDismissed() {
                Logger.debug(TAG, "result setView and release")
                onContentReady()
            }
        })
        if (JumpToReadManager.isEnabled) {
            Logger.debug(TAG, "getContentViewFlag  true")
            onContentReady()
        }

        Logger.debug(TAG, "show  bottomDialog")
        isGlobalAndPivot = CommonUtils.shouldFollowSuit(OplusBuild.getOplusOSVERSION())
        mChangeHeight = computeMinHeight()
        resetConfiguration(context)
        val themedContext = wrapThemeContext(context, R.style.TTSCOUINavigationPanelAlert)
        mTextColor = getTextColorStateList(context)
        // The colour is read at the index given by an integer resource, and the stroke colour
        // resource is used when the attribute is missing.
        val typeArray: TypedArray = themedContext.obtainStyledAttributes(
            intArrayOf(
                R.attr.couiColorListDialogDefault,
                androidx.appcompat.R.attr.selectableItemBackground
            )
        )
        mSelectItemTextColor = typeArray.getColor(
            ResourceUtil.getInteger2(R.integer.tts_list_dialog_color_index),
            themedContext.resources.getColor(R.color.tts_list_text_stroke_color)
        )

        // The binding is inflated with the caller's context, while the dialog is built with the
        // themed wrapper.
        mBinding = TtsPlayBottomBinding.inflate(LayoutInflater.from(context))
        mBinding?.rootLayout?.let {
            mView = it
            initDialog(themedContext, it)
        }

        // Tapping a list item seeks the service to that item and scrolls only when the seek
        // succeeds.
        mLyricsListView = mView?.findViewById(R.id.list_view)
        mLyricsListView?.let {
            it.setItemClickListener(object : AutoScrollListView.ItemClickListener() {
                override fun onItemClick(position: Int) {
                    if (mPlayService?.seekSection(position) == true) {
                        Logger.debug(TAG, "onItemClick -> $position, call playAt")
                        mLyricsListView?.scrollToItem(position)
                    }
                }
            })
        }
        mBottomLayout = mView?.findViewById(R.id.bottom_container)

        // Uses the gesture-navigation bottom padding when the soft navigation bar is hidden on a
        // device that is neither fold nor tablet, and the default dialog padding otherwise.
        if (ScreenUtil.isSoftNavigationBarHide() && !ScreenUtil.isFoldOrTablet(context)) {
            // 距底部高度
            val bottomLit = context.resources.getDimension(R.dimen.tts_bottom_padding_gesture)
                .toInt()
            mBottomLayout?.setPadding(0, 0, 0, bottomLit)
        } else {
            // 距底部高度
            val bottomPadding =
                context.resources.getDimension(R.dimen.tts_dialog_bottom_padding).toInt()
            mBottomLayout?.setPadding(0, 0, 0, bottomPadding)
        }

        val toolbar: COUIToolbar? = mBinding?.toolbar
        toolbar?.let { tb ->
            tb.setTitleTextAppearance(themedContext, R.style.TTSToolbarTitleTextAppearance)
            tb.setTitle(context.getString(R.string.general_locale_text_tts))

            // In a small layout, follow-suit mode uses the full menu with a back arrow that
            // dismisses the dialog, and blanks and disables the speaker and recover items.
            // Otherwise the single menu's background item dismisses the dialog.
            if (isSmallLayout(context)) {
                if (isGlobalAndPivot) {
                    tb.inflateMenu(R.menu.main)
                    tb.setIsTitleCenterStyle(false)
                    val settingItem = tb.menu.findItem(R.id.menu_item_speaker)
                    settingItem.setIcon(null)
                    settingItem.setTitle("")
                    settingItem.setEnabled(false)
                    tb.setNavigationIcon(R.drawable.tts_back_arrow)
                    tb.setNavigationOnClickListener { view ->
                        mDialog?.dismissSafely()
                    }

                    val recoverItem = tb.menu.findItem(R.id.menu_item_recover)
                    recoverItem?.apply {
                        icon = null
                        isEnabled = false
                    }
                } else {
                    tb.inflateMenu(R.menu.main_single)
                    tb.setIsTitleCenterStyle(true)
                    val single = tb.menu.findItem(R.id.menu_item_background)
                    single.setVisible(true)
                    single.setOnMenuItemClickListener { item: MenuItem ->
                        mDialog?.dismissSafely()
                        true
                    }
                    // Posted so that the action item's view exists before its start padding is
                    // set.
                    tb.post {
                        val padding = tb.resources.getDimensionPixelSize(R.dimen.tts_padding_s)
                        val view =
                            tb.findViewById<COUIActionMenuItemView>(R.id.menu_item_background)
                        if (view != null) {
                            view.setPadding(padding, 0, 0, 0)
                        }
                    }
                }
            } else {
                tb.setIsTitleCenterStyle(true)
                tb.inflateMenu(R.menu.main_single)
                val item = tb.menu.findItem(R.id.menu_item_background)
                item.setOnMenuItemClickListener { menuItem: MenuItem ->
                    dismissDialog()
                    true
                }

                tb.post {
                    val padding = tb.resources.getDimensionPixelSize(R.dimen.tts_padding_s)
                    val view = tb.findViewById<COUIActionMenuItemView>(R.id.menu_item_background)
                    if (view != null) {
                        view.setPadding(padding, 0, 0, 0)
                    }
                }
            }
        }

        mView?.let { v ->
            setupListeners(v, themedContext)
        }
        // Registers the home-screen app switch observer and the screen, system dialog and
        // noisy-audio broadcasts.
        receiver.registerReceiver3()
        // Sets the starting play/replay visibility from the service, and syncs mIsPlaying so the
        // first state callback animates only on a real change.
        mPlayService?.let {
            mIsPlaying = it.isPlaying()
            Logger.debug(TAG, "mIsPlaying:$mIsPlaying")
            if (mIsPlaying) {
                mView?.findViewById<ImageView>(R.id.replay_button)?.visibility = View.INVISIBLE
                mView?.findViewById<ImageView>(R.id.play_button)?.visibility = View.VISIBLE
            } else {
                mView?.findViewById<ImageView>(R.id.replay_button)?.visibility = View.VISIBLE
                mView?.findViewById<ImageView>(R.id.play_button)?.visibility = View.INVISIBLE
            }
        }

        // Callbacks move from the previous dialog's context to the new one, so repeated shows do
        // not register them twice.
        mCallbacksContext?.unregisterComponentCallbacks(this)
        mCallbacksContext = mDialog?.context
        mCallbacksContext?.registerComponentCallbacks(this)

        // Enables onBeforeDismiss to receive TTSPlaceholder events.
        CommonUtils.registerEventBus(this)

        updateSpeedIcon(mSpeedIndex)
        val loadingUIs: Array<String> = context.resources.getStringArray(R.array.vocal_nature_mode)
        mBinding?.typeText?.apply {
            text = loadingUIs[mTypeIndex]
        }

        // In follow-suit mode the dialog is shown from the setFollowSuitPanel callback, using the
        // anchor point, container and drag flag; otherwise it is shown directly.
        if (isGlobalAndPivot) {
            mDialog?.setFollowSuitPanel(mAnchorPoint, mContainer, mSetDragEnable) {
                mDialog?.show()
            }
        } else {
            mDialog?.show()
        }

        // 音量过低提示
        scheduleLowVolumeCheck()

        Logger.debug(TAG, "mPlayText  $mPlayText")
        registerPlayStateCallback()

        // A null section list leaves the previous contentList and list data in place.
        mPlayService?.let { service ->
            service.getSectionList()?.let { raw ->
                contentList.clear()              // 释放旧数据
                contentList.addAll(raw)
                mLyricsListView?.setData(raw)
            }
        }

        // Restores the list position and button states for whatever section index was last
        // reported.
        mLyricsListView?.scrollToItem(mCurrentIndex, true, false)
        refreshNavButtonsEnabled()
    }

    /**
     * Starts the next section only when the service is attached and not already playing.
     */
    private fun resumePlayback() {
        if (mPlayService == null || !mPlayService!!.isPlaying()) {
            mPlayService?.playNextSection()
        }
    }

    /**
     * Crossfades between the replay and play buttons. The animator runs toward 1 for playing and
     * toward 0 for not playing; the replay alpha is 1 - progress and the play alpha is progress.
     * Example: at progress 0.25, replay has alpha 0.75 and play has alpha 0.25. Calls for the
     * current state return at once.
     */
    private fun animateToState(nextIsPlaying: Boolean) {
        if (mIsPlaying == nextIsPlaying) return
        mIsPlaying = nextIsPlaying
        mAnimating = true

        val anim = if (nextIsPlaying) {
            ValueAnimator.ofFloat(0f, 1f)
        } else {
            ValueAnimator.ofFloat(1f, 0f)
        }.apply {
            addUpdateListener { valueAnimator ->
                val progress = valueAnimator.animatedValue as Float
                val replayButton = mView?.findViewById<ImageView>(R.id.replay_button)
                val playButton = mView?.findViewById<ImageView>(R.id.play_button)
                replayButton?.setAlpha(1f - progress)
                playButton?.setAlpha(progress)

                // At each endpoint the hidden button is set to GONE; in between, both stay visible
                // so that both can fade.
                if (progress == 0f) {
                    replayButton?.visibility = View.VISIBLE
                    playButton?.visibility = View.GONE
                    // 动画结束
                    mAnimating = false
                } else if (progress == 1f) {
                    replayButton?.visibility = View.GONE
                    playButton?.visibility = View.VISIBLE
                    // 动画结束
                    mAnimating = false
                } else {
                    // 动画进行中: 均可见
                    replayButton?.visibility = View.VISIBLE
                    playButton?.visibility = View.VISIBLE
                }
            }
            interpolator = easeInOut
            duration = UI_ANIM_DURATION
        }
        anim.start()
    }

    /**
     * Maps the service's state codes onto the crossfade: states 1 and 4 show the replay button,
     * states 2 and 3 show the play button, and other codes are ignored.
     */
    private fun registerPlayStateCallback() {
        mPlayService?.setStateListener { state: Int ->
            Logger.debug(TAG, "OnPlayStateChanged  $state")
            when (state) {
                1 -> animateToState(false)
                2, 3 -> animateToState(true)
                4 -> animateToState(false)
            }
        }
    }


    /**
     * Changes the height of the root view's existing layout params in place. Both the slide
     * callback and the delayed initial sizing call it; it does nothing before show has set mView.
     */
    fun setContainerHeight(height: Int) {
        mView?.let { contentView ->
            val params = contentView.layoutParams
            params.height = height
            contentView.layoutParams = params
        }
    }

    /**
     * Dismisses only a dialog that is showing; the dismiss listener then clears mDialog and the
     * popups.
     */
    fun dismissDialog() {
        mDialog?.let {
            if (it.isShowing) mDialog?.dismiss()
        }
    }

    fun getAnchorPoint(): Point? {
        return mAnchorPoint
    }

    /**
     * Unregisters the receiver, event bus and callbacks, and detaches the service's section
     * listener. It does not dismiss a dialog that is showing; it only drops the reference to it.
     */
    fun release() {
        Logger.debug(TAG, " ==-==  release")
        receiver.unregisterReceiver2()
        CommonUtils.unregisterEventBus(this)
        mCallbacksContext?.unregisterComponentCallbacks(this)
        mCallbacksContext = null
        mPlayService?.setSectionListener(null)
        mPlayService = null

        mTypePop = null
        mSpeedPop = null
        mDialogDismiss = null
        mDialog = null
        JumpToReadManager.reset()
    }

    /**
     * Hides the loading view and reveals the list, toolbar, type label and content on the main
     * thread. JumpToReadManager is reset after the work has been posted.
     */
    fun onContentReady() {
        DelayExecutor.runOnMain {
            mLyricsListView?.scrollToItem(mCurrentIndex)
            mLyricsListView?.visibility = View.VISIBLE     // 列表可见
            mView?.let {
                mBinding?.toolbar?.visibility = View.VISIBLE
                mBinding?.typeText?.visibility = View.VISIBLE
                mBinding?.contentView?.visibility = View.VISIBLE    // 内容区可见
                mBinding?.loadingView?.visibility = View.GONE     // 加载态隐藏
                it.requestLayout()
            }
        }


        JumpToReadManager.reset()
    }

    /**
     * Only the first Point passed in is kept; later anchors overwrite its coordinates, so the
     * caller's first object changes.
     */
    fun setAnchorPoint(anchor: Point) {
        val point = mAnchorPoint
        if (point == null) {
            mAnchorPoint = anchor
        } else {
            point.set(anchor.x, anchor.y)
        }
    }

    fun setContainer(container: FrameLayout) {
        mContainer = container
    }

    /**
     * The EventBus subscriber is chosen by parameter type. A TTSPlaceholder event closes whichever
     * popups are open.
     */
    @Subscribe
    fun onBeforeDismiss(placeholder: TTSPlaceholder) {
        Logger.debug(TAG, "onBeforeDismiss: false")
        if (mTypePop != null && mTypePop!!.isShowing) {
            mTypePop?.dismiss()
        }

        if (mSpeedPop != null && mSpeedPop!!.isShowing) {
            mSpeedPop?.dismiss()
        }
    }


    /**
     * Always dismisses the dialog. Label, title and popup resets run only when more than 400 ms
     * have passed since the last handled change. Example: with changes at 1000 ms and 1300 ms, the
     * second one only dismisses. The popups are cleared so they are rebuilt with the new
     * resources.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.debug(TAG, "onConfigurationChanged----  $newConfig")
        dismissDialog()
        mDialog = null
        val currentMillis = System.currentTimeMillis()
        if (Math.abs(currentMillis - mLastConfigurationTime) > 2 * MILLS_AT_LEAST_TWO_START) {
            Logger.debug(TAG, "onConfigurationChanged: ${Math.abs(currentMillis - mLastConfigurationTime)}")
            val context = SylaBexApplication.getInstance()
            mLastConfigurationTime = currentMillis
            mDialog?.refresh()
            updateSpeedIcon(mSpeedIndex)
            updateTypeLabel(mTypeIndex)
            mBinding?.toolbar?.let { tb ->
                tb.setTitleTextAppearance(context, R.style.TTSToolbarTitleTextAppearance)
            }
            val toolbar: COUIToolbar? = mBinding?.toolbar
            toolbar?.setTitle(context.getString(R.string.general_locale_text_tts))
            if (mTypePop != null && mTypePop!!.isShowing) {
                mTypePop?.dismiss()
            }
            if (mSpeedPop != null && mSpeedPop!!.isShowing) {
                mSpeedPop?.dismiss()
            }
            mSpeedPop = null
            mTypePop = null
        }
    }

    /**
     * Stored for the next follow-suit show; a dialog that is already showing is not affected.
     */
    fun setAllowDrag(enable: Boolean) {
        mSetDragEnable = enable
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        mDialogDismiss = listener
    }


    /**
     * Attach before show: the section listener is registered here, and show reads playback state
     * and the section list from this binder.
     */
    fun attachPlayService(playService: TTSPlayService.ServiceBinder?) {
        mPlayService = playService
        registerPlaySegmentCallback()
    }

    /**
     * Positions 0, 1 and 2 get their own icons, and any other value, such as 3, gets the
     * highest-speed icon. The label text is the same fixed string for every speed.
     */
    private fun updateSpeedIcon(position: Int) {

        val icon = when (position) {
            0 -> ContextCompat.getDrawable(
                SylaBexApplication.getInstance(), R.drawable.tts_ic_voice_speed_slow
            )
            1 -> ContextCompat.getDrawable(
                SylaBexApplication.getInstance(), R.drawable.tts_ic_voice_speed_medium
            )

            2 -> ContextCompat.getDrawable(
                SylaBexApplication.getInstance(), R.drawable.tts_ic_voice_speed_high
            )

            else -> ContextCompat.getDrawable(
                SylaBexApplication.getInstance(), R.drawable.tts_ic_voice_speed_highest
            )
        }

        icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)

        mBinding?.speedText?.apply {
            this.setCompoundDrawablesRelative(null, icon, null, null)
            this.setTextColor(
                SylaBexApplication.getInstance().getColor(
                    R.color.tts_speed_label
                )
            )
            this.setText(
                R.string.tts_setting_speech_speed
            )
        }
    }

    /**
     * setCompoundDrawablesRelative uses the bounds already set on each drawable, so both drawables
     * are given their minimum size first. The voice icon goes at the start and the arrow at the
     * end.
     */
    private fun updateCompoundIcons(
        isTopActive: Boolean
    ) {
        val tv = mBinding?.typeText ?: return
        val ctx = tv.context

        // 1) 起始图标
        val topIcon = ContextCompat.getDrawable(ctx, R.drawable.tts_ic_voice)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }

        // 2) 末尾箭头图标 — 展开(R.drawable.tts_ic_arrow_up) / 收起(R.drawable.tts_ic_arrow_down)
        val bottomIcon = ContextCompat.getDrawable(
            ctx,
            if (isTopActive) R.drawable.tts_ic_arrow_up
            else R.drawable.tts_ic_arrow_down
        )?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }

        tv.setCompoundDrawablesRelative(topIcon, null, bottomIcon, null)
    }

    /**
     * Required by ComponentCallbacks; nothing is released here.
     */
    override fun onLowMemory() {

    }

    /**
     * Dismisses the sheet when a home activity comes to the front, when the screen turns on or
     * off, or when the home or recent-apps key closes system dialogs. On noisy audio it flags a
     * user pause instead.
     */
    inner class PlaybackReceiver : BroadcastReceiver() {
        /**
         * Prevents a second registration and an unregister of a receiver that was never
         * registered.
         */
        private var receiver2Registered: Boolean = false
        private var mAppSwitchObserver: OplusAppSwitchManager.OnAppSwitchObserver? = null


        /**
         * Collects the activity names that resolve the home intent and dismisses the dialog when
         * one of them enters the foreground. Any failure, including a missing system service, is
         * logged and leaves the observer unregistered.
         */
        private fun registerAppSwitchObserver() {
            runCatching {
                // 获取桌面Activity名
                val homeIntent = Intent(Intent.ACTION_MAIN).also {
                    it.addCategory(Intent.CATEGORY_HOME)
                }
                @Suppress("DEPRECATION")
                val availableList = SylaBexApplication.getInstance().packageManager
                    .queryIntentActivities(
                        homeIntent, PackageManager.GET_RESOLVED_FILTER
                    )
                val activityList = ArrayList<String>()
                availableList.forEach {
                    activityList.add(it.activityInfo.name)
                }
                Logger.debug(TAG, "$activityList")
                mAppSwitchObserver = object : OplusAppSwitchManager.OnAppSwitchObserver {
                    override fun onAppEnter(info: OplusAppEnterInfo?) {}

                    override fun onAppExit(info: OplusAppExitInfo?) {}

                    override fun onActivityEnter(info: OplusAppEnterInfo?) {
                        if (info != null && activityList.contains(info.targetName)) {
                            this@TTSPlayBottomAlert.dismissDialog()
                        }
                    }

                    override fun onActivityExit(info: OplusAppExitInfo?) {}
                }
                OplusAppSwitchManager.getInstance().registerAppSwitchObserver(
                    SylaBexApplication.getInstance(), mAppSwitchObserver,
                    OplusAppSwitchConfig().apply { addAppConfig(1, activityList) },
                )
            }.onFailure {
                Logger.error(TAG, "", it)
            }
        }

        /**
         * Drops any previous observer before registering a new one, so repeated shows keep one
         * observer. The broadcast receiver is registered only once per registered period.
         */
        fun registerReceiver3() {
            Logger.debug(TAG, "registerReceiver")
            unregisterAppSwitchObserver2()
            registerAppSwitchObserver()
            val intentFilter = IntentFilter().also {
                it.addAction(Intent.ACTION_SCREEN_OFF)
                it.addAction(Intent.ACTION_SCREEN_ON)
                it.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                it.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            }
            if (!receiver2Registered) {
                receiver2Registered = true
                SylaBexApplication.getInstance().registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED)
            }
        }


        /**
         * An IllegalArgumentException from unregistering is logged. The flag is reset in finally,
         * so a later registerReceiver3 registers again.
         */
        fun unregisterReceiver2() {
            Logger.debug(TAG, "unregisterReceiver")
            try {
                unregisterAppSwitchObserver2()
                if (receiver2Registered) {
                    SylaBexApplication.getInstance().unregisterReceiver(this)
                }
            } catch (e: IllegalArgumentException) {
                Logger.warn(TAG, e.message)
            } finally {
                receiver2Registered = false
            }
        }

        private fun unregisterAppSwitchObserver2() {
            runCatching {
                mAppSwitchObserver?.let {
                    OplusAppSwitchManager.getInstance().unregisterAppSwitchObserver(SylaBexApplication.getInstance(), it)
                }
            }.onFailure { Logger.error(TAG, "", it) }
        }

        /**
         * Receive application broadcast
         *
         * @param context the Context
         * @param intent  the data of the received intent
         */
        @Suppress("DEPRECATION")
        override fun onReceive(context: Context, intent: Intent) {
            // Home or recent-apps presses dismiss the dialog, and other close reasons or a missing
            // reason are ignored. On a noisy-audio broadcast while playing, setAutoPlay(false) is
            // called and the user-paused flag is set.
            when (intent.getAction()) {
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                    val reason: String? = intent.getStringExtra("reason")
                    if (reason == null) {
                        return
                    }
                    if (!(reason == "homekey" || reason == "recentapps")) {
                        return
                    }
                    dismissDialog()
                }

                Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON -> {
                    dismissDialog()
                }

                AudioManager.ACTION_AUDIO_BECOMING_NOISY -> {
                    Logger.debug(TAG, "audio becoming noisy")
                    if (mPlayService?.isPlaying() == true) {
                        mPlayService?.setAutoPlay(false)
                        HeadsetHelper.setUserPaused(true)
                    }
                }
            }
        }
    }


    /**
     * True on the inner folding model type, in landscape outside that folding type, or on a
     * tablet. Example: a phone in portrait returns false and gets the draggable sheet, while the
     * same phone in landscape returns true.
     */
    private fun isSmallLayout(context: Context): Boolean {
        val isFold = ScreenUtil.isFoldingModeActive() && !ScreenUtil.isModelTypeB()
                && !ScreenUtil.isModelTypeA()
        var isLandscapeSmall = false
        if (!isFold && isLandscape(context)) {
            isLandscapeSmall = true
        }
        return isFold || isLandscapeSmall || ScreenUtil.isTabletDevice(context)
    }


    /**
     * Posted to the dialog's content view so that the check runs after show. A music volume of 0
     * or 1 builds the toast at once and shows it 100 ms later.
     */
    private fun scheduleLowVolumeCheck() {
        mDialog?.contentView?.post {
            // 媒体音量过低时给出提示
            if (getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC) <= 1) {
                val toast = LocalToast.makeText(
                    SylaBexApplication.getInstance(), ResourceUtil.getString(R.string.volume_is_lower), Toast.LENGTH_SHORT
                )
                DelayExecutor.postDelayed(100L) {
                    toast.show()
                }
            }
        }
    }

    private fun getAudioManager(): AudioManager {
        return audioManager
    }

    /**
     * Resets mMinHeight from mChangeHeight on every call. In landscape outside folding mode it is
     * capped by the panel height; for example, 900 against a panel of 700 gives 700.
     */
    private fun checkSmallScreenHeight(
        originHeight: Int, context: Context, isFolding: Boolean
    ) {
        Logger.debug(TAG, "checkSmallScreenHeight before, mMinHeight:$mMinHeight")
        mMinHeight = mChangeHeight
        // 横屏时候的高度适配小屏幕手机
        if (!isFolding && isLandscape(context)) {
            mMinHeight = Math.min(mMinHeight, originHeight)
        }
        Logger.debug(TAG, "checkSmallScreenHeight end, mMinHeight:$mMinHeight")
    }

    /**
     * Returns a wrapper that has the requested theme and the COUI overlays. It also sets a
     * different theme directly on the passed context, which changes that context for its other
     * users.
     */
    private fun wrapThemeContext(context: Context, themeResId: Int): Context {
        val wrapper = ContextThemeWrapper(
            context, themeResId
        )
        context.setTheme(R.style.Theme_TalkBackDim)
        COUIThemeOverlay.getInstance().applyThemeOverlays(wrapper)
        return wrapper
    }
}
