/*
 * Builds and drives the content of a bottom-sheet panel that shows segmented words, lets the user
 * select them, and acts on the selection through copy, share, add and search buttons. createView
 * inflates the layout, adjusts its constraints, wires the close icon, the select-all toggle, the
 * buttons, the state listener, padding and fling handling, then hands the cleaned word list to the
 * segment view. Each state reported by the segment view is stored in lastState, posts one delayed
 * sheet action on the main handler and enables or disables the buttons. The toggle handler reads
 * lastState and pendingReset to decide whether to select or clear. The dialog passed to
 * attachDialog is what the close icon dismisses and what onDestroy hands to the segment view;
 * onResume drops any queued delayed action.
 */
package app.translate

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.ui.custom.WordSegmentScrollView
import com.coloros.sylabex.ui.custom.WordSegmentView
import com.coloros.sylabex.ui.main.SylaBexMainActivity
import com.coloros.sylabex.ui.segment.SegmentWordModel
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.coloros.sylabex.util.isDoubleClick
import com.coloros.sylabex.util.isRapidClick
import com.coloros.sylabex.util.pressDown
import com.coloros.sylabex.util.pressUp
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.heytap.addon.os.OplusBuild
import com.dalvario.R

import java.util.Locale

import app.util2.AnimatorUtil
import app.util2.Logger

/**
 * mSegmentWords is read only by buildWordList, once per createView; mViewModel joins the selected
 * words and performs copy, share and search.
 */
class SelectWordPanelDelegate(
    private val mContext: AppCompatActivity,
    private val mViewModel: SegmentWordModel,
    private val mSegmentWords: List<String>,
) : SegmentPanel {

    companion object {

        private const val TAG = "SelectWordPanelDelegate"

        /**
         * Each sheet action waits this long, and a newer state change inside this window replaces
         * the one still waiting.
         */
        private const val STATE_CHANGE_DELAY_MILLIS = 200L
        /**
         * These codes are compared with the currentState that WordSegmentView reports; the tap-out
         * value also seeds lastState.
         */
        private const val EXPAND_BOTTOM_SHEET_STATE = 1
        private const val COLLAPSE_BOTTOM_SHEET_STATE = 0

        private const val BOTTOM_SHEET_TAP_OUT_CLOSE = -1
    }

    /**
     * Set by createView; every lookup goes through it, so the helpers do nothing before the view
     * exists.
     */
    private var rootView: View? = null
    internal var segmentView: WordSegmentView? = null

    /**
     * Bound to the main looper, so the posted sheet actions run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Only the latest posted task is kept, which lets postDelayedTask cancel it before posting
     * another.
     */
    private var pendingRunnable: Runnable? = null

    private var bottomSheetDialog: COUIBottomSheetDialog? = null
    private var scrollView: WordSegmentScrollView? = null
    /**
     * Starts as tap-out-close, so the toggle's clear branch is skipped until the segment view
     * reports a state.
     */
    internal var lastState = BOTTOM_SHEET_TAP_OUT_CLOSE
    /**
     * Flipped on every touch event the toggle accepts, before any branch decides what to do.
     */
    internal var selectAllToggled = false

    /**
     * Panel returned by onSelectCallback; it is null when no callback is set, and state calls are
     * forwarded to it.
     */
    private var pendingAction: SegmentPanel? = null
    /**
     * When true, the next switch of the toggle to off clears the selection whatever lastState is,
     * then the flag is reset.
     */
    internal var pendingReset = false

    override fun createView(): View {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.select_word_panel_new, null)
        // Runs straight after inflation because it reads views through rootView and must set their
        // constraints before listeners are attached.
        adjustLayoutConstraints()
        val layout: LinearLayout? = rootView?.findViewById(R.id.buttons_layout)
        if (layout != null) {
            val rlContent: View? = rootView?.findViewById(R.id.rlContent)
            segmentView = rlContent?.findViewById(R.id.segments_word_view)
            // The icon disables itself on its first touch event so later events of the same
            // gesture do not dismiss again; returning false lets the event continue.
            rootView?.findViewById<ImageView>(R.id.fabClosePanel)?.setOnTouchListener { v, _ ->
                v.isEnabled = false
                bottomSheetDialog?.dismiss()
                return@setOnTouchListener false
            }
            scrollView = rlContent?.findViewById(R.id.segments_scrollview)
            setupToggleTouch()
            bindButtons(layout)
        }
        // These steps run even when buttons_layout is missing; each one is null-safe on
        // segmentView and rootView.
        setupStateListener()
        applyPadding()
        setupFlingListener()
        // The cleaned list is assigned after the listeners, so the segment view already has its
        // state and fling callbacks when it gets its words.
        segmentView?.textList = buildWordList()
        scrollView?.setOnScrollListener(segmentView)
        return rootView!!
    }

    /**
     * 全选/取消全选按钮的触摸处理
     */
    private fun setupToggleTouch() {
        // The listener receives every touch event of a gesture, not only taps; events for which
        // isDoubleClick(density = 200) is true are ignored.
        rootView?.findViewById<TextView>(R.id.toggleButton)?.setOnTouchListener { v, _ ->
            if (v.isDoubleClick(density = 200)) {
                return@setOnTouchListener false
            }
            selectAllToggled = !selectAllToggled
            Logger.d(TAG, "AppCompatToggleButton.onStateChange  $selectAllToggled")
            // Takes priority over the state checks below and returns early, so a pending reset
            // always ends with the button shown as off.
            if (!selectAllToggled && pendingReset) {
                updateToggleButton(false)
                pendingReset = false
                segmentView?.toggleSelectAll()
                return@setOnTouchListener false
            }

            // With lastState 0 or 1, switching off clears the selection; after a tap-out close
            // (-1) only the flag changes.
            if (!selectAllToggled && lastState != BOTTOM_SHEET_TAP_OUT_CLOSE) {
                updateToggleButton(false)
                segmentView?.toggleSelectAll()
            }

            // Switching on selects all unless the sheet is expanded (lastState 1), and selectAll
            // is reported only when toggleSelectAll returns true. Example: lastState 0 selects
            // all; lastState 1 leaves the button unchanged while the flag still flips to true.
            if (selectAllToggled && lastState != EXPAND_BOTTOM_SHEET_STATE) {
                updateToggleButton(true)
                segmentView?.run {
                    if (toggleSelectAll()) {
                        reportEvent("selectAll")
                    }
                }
            }
            return@setOnTouchListener false
        }
    }

    private fun setupStateListener() {
        segmentView?.run {
            this.onStateChangeListener =  object : WordSegmentView.OnStateChangeListener {
                override fun onStateChanged(currentState: Int, scrollToTop: Boolean) {
                    // Stored before dispatch so the toggle handler sees the newest state.
                    lastState = currentState
                    Logger.d(TAG, "WordSegmentView.onStateChanged  $currentState   $scrollToTop")
                    // Because postDelayedTask cancels the previous task, only the last state
                    // within 200 ms takes effect. Example: collapse then expand 100 ms apart runs
                    // just ShowSheetAction.
                    when (currentState) {
                        COLLAPSE_BOTTOM_SHEET_STATE -> {
                            this@SelectWordPanelDelegate.postDelayedTask(ResetSheetAction(this@SelectWordPanelDelegate, scrollToTop))
                        }

                        EXPAND_BOTTOM_SHEET_STATE -> {
                            this@SelectWordPanelDelegate.postDelayedTask(ShowSheetAction(this@SelectWordPanelDelegate))
                        }

                        BOTTOM_SHEET_TAP_OUT_CLOSE -> this@SelectWordPanelDelegate.postDelayedTask(HideSheetAction(this@SelectWordPanelDelegate))
                    }

                    // Button enablement changes at once, unlike the sheet actions, which wait for
                    // the delay.
                    when(currentState) {
                        BOTTOM_SHEET_TAP_OUT_CLOSE -> setButtonsEnabled(false)
                        EXPAND_BOTTOM_SHEET_STATE, COLLAPSE_BOTTOM_SHEET_STATE -> setButtonsEnabled(true)
                        else -> {}
                    }
                }
            }
        }
    }

    internal fun updateToggleButton(checked: Boolean) {
        rootView?.findViewById<TextView>(R.id.toggleButton)?.apply {
            if (checked) {
                val lang = mContext.resources.configuration.locale.language
                // A language of "zh" picks toggle_none and any other picks toggle_none_us; the off
                // state always uses toggle_off.
                val text: String = if (lang == "zh_CN" || lang == "zh_TW") {
                    ResourceUtil.getString2(R.string.toggle_none)
                } else {
                    when (lang.lowercase(Locale.getDefault())) {
                        "zh" -> ResourceUtil.getString2(R.string.toggle_none)
                        else -> ResourceUtil.getString2(R.string.toggle_none_us)
                    }
                }
                // Written as this.text because the local val text shadows the TextView property.
                this.text = text
                setBackgroundResource(R.drawable.bg_word_segment_select_all_selected)
                setTextColor(ResourceUtil.getColor2(R.color.segment_select_toggle_on))
            } else {
                text = ResourceUtil.getString2(R.string.toggle_off)
                setBackgroundResource(R.drawable.bg_word_segment_select_all)
                setTextColor(ResourceUtil.getColor2(R.color.segment_select_toggle_off))
            }
        }
    }

    /**
     * Strips literal backslash-n pairs (the Kotlin literal "\\n" is two characters). A token
     * containing the pair loses it; a token ending in a backslash followed by one starting with n
     * is dropped, and that next token loses its first n. Examples: ["a\\nb"] gives ["ab"]; ["x\\",
     * "ny"] gives ["y"].
     */
    private fun buildWordList(): List<String> {
        // An empty input list is returned as the same instance, not a copy.
        if (mSegmentWords.isEmpty()) {
            return mSegmentWords
        }
        val buildList = ArrayList<String>()
        mSegmentWords.forEachIndexed { index, it ->
            var currentToken = it
            if (currentToken.contains("\\n")) {
                currentToken = it.replace("\\n", "")
            } else if (((index + 1) <= mSegmentWords.size - 1) && it.endsWith("\\") && mSegmentWords[index + 1].startsWith(
                    "n"
                )
            ) {
                currentToken = ""
            } else if ((index - 1) >= 0 && it.startsWith("n") && mSegmentWords[index - 1].endsWith(
                    "\\"
                )
            ) {
                // Only the leading n is cut; the rest of the token stays. A lone "n" after a
                // backslash becomes empty.
                currentToken = it.substring(1)
            }
            // Tokens that end up empty, including ones made only of escapes, are left out of the
            // list.
            if (currentToken.isNotEmpty()) {
                buildList.add(currentToken)
            }
        }
        return buildList
    }


    /**
     * The four buttons share the child ids view_text and icon, so each gets its label and icon
     * from the same lookup pattern; a missing button is skipped.
     */
    private fun bindButtons(layout: LinearLayout) {
        val segmentsCopy = layout.findViewById<View>(R.id.segments_copy)
        segmentsCopy?.let {
            val viewText: TextView = it.findViewById(R.id.view_text)
            val btnIconId: ImageView = it.findViewById(R.id.icon)
            viewText.setText(R.string.word_segment_button_title_copy)
            btnIconId.setImageResource(R.drawable.ic_gray_bottom_copy_segment)
            // Copy is guarded by isDoubleClick with density 2000, so rapid repeats do nothing.
            it.setOnClickListener { view ->
                if (view.isDoubleClick(density = 2000)) return@setOnClickListener
                mViewModel.copyText(mViewModel.joinWords(segmentView?.selectStringList))
                reportEvent("copy")
            }
            setPressAnimation(it)
        }
        val segmentsShare = layout.findViewById<View>(R.id.segments_share)
        segmentsShare?.let {
            val viewText: TextView = it.findViewById(R.id.view_text)
            val btnIconId: ImageView = it.findViewById(R.id.icon)
            viewText.setText(R.string.word_segment_button_title_share)
            btnIconId.setImageResource(R.drawable.ic_gray_bottom_share_segment)
            // Share is guarded by isRapidClick on the button itself rather than the clicked view.
            it.setOnClickListener { view ->
                if (segmentsShare.isRapidClick()) return@setOnClickListener
                mViewModel.shareText(
                    view,
                    mViewModel.joinWords(segmentView?.selectStringList)
                )
                reportEvent("share")
            }
            setPressAnimation(it)
        }
        val segmentsAdd = layout.findViewById<View>(R.id.segments_add)
        segmentsAdd?.let {
            val viewText: TextView = it.findViewById(R.id.view_text)
            val btnIconId: ImageView = it.findViewById(R.id.icon)
            viewText.setText(R.string.word_segment_button_title_marker)
            btnIconId.setImageResource(R.drawable.ic_gray_bottom_add_segment)
            it.setOnClickListener { view ->
                segmentView?.let {
                    // The returned panel is kept so that its state is saved in onRestoreState and
                    // onSaveState.
                    pendingAction = onSelectCallback?.invoke(view, it.selectStringList)
                }
            }
            setPressAnimation(it)
        }

        val segmentsSearch = layout.findViewById<View>(R.id.segments_search)
        segmentsSearch?.let {
            val viewText: TextView = it.findViewById(R.id.view_text)
            val btnIconId: ImageView = it.findViewById(R.id.icon)
            viewText.setText(R.string.word_segment_button_title_search)
            btnIconId.setImageResource(R.drawable.ic_gray_bottom_search_segment)
            // Search opens with the joined selection, and the main activity is finished afterwards
            // when its mIsBackLauncherApp flag is set.
            it.setOnClickListener {
                mViewModel.openBaidu(mViewModel.joinWords(segmentView?.selectStringList))
                reportEvent("search")
                if (SylaBexMainActivity.mIsBackLauncherApp) {
                    SylaBexMainActivity.getInstance()?.finishActivity()
                }
            }
            setPressAnimation(it)
        }
    }

    /**
     * Returns the panel to keep as pendingAction; replaced, not chained, by setOnSelectCallback.
     */
    private var onSelectCallback: ((View, List<String>) -> SegmentPanel)? = null

    /**
     * 设置新建莫标记点击回调函数
     */
    fun setOnSelectCallback(callback: ((View, List<String>) -> SegmentPanel)?) {
        this.onSelectCallback = callback
    }

    /**
     * At most one task is ever pending: the earlier runnable is removed before the new one is
     * posted for STATE_CHANGE_DELAY_MILLIS.
     */
    internal fun postDelayedTask(action: () -> Unit) {
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingRunnable = Runnable { action() }
        mainHandler.postDelayed(pendingRunnable!!, STATE_CHANGE_DELAY_MILLIS)
    }

    /**
     * Start, end and bottom padding come from segment_padding_total; top padding switches to
     * segments_card_margin_bottom in folding mode, and split layout adds that margin to the
     * bottom. Example with 16 and 24: folding plus split gives (16, 24, 16, 40).
     */
    private fun applyPadding() {
        val tempX = ResourceUtil.getDimension3(R.dimen.segment_padding_total).toInt()
        var tempY = tempX
        var foldingMode = ScreenUtil.isFoldingModeActive()
        if (foldingMode){
            tempY = ResourceUtil.getDimension3(R.dimen.segments_card_margin_bottom).toInt()
        }
        rootView?.findViewById<View>(R.id.floating_layout)?.run {
            if (ScreenUtil.isSplitLayout(SylaBexApplication.getContext())) {
                this.setPadding(
                    tempX, tempY, tempX,
                    tempX + ResourceUtil.getDimension3(R.dimen.segments_card_margin_bottom).toInt() )
            } else{
                this.setPadding(tempX, tempY, tempX, tempX)
            }
        }
    }

    /**
     * 添加滑动删除
     */
    private fun setupFlingListener() {
        // Looked up once here; the fling lambda captures these references for every later call.
        val textCountLayout: View? = rootView?.findViewById(R.id.rlContent)
        val cardTrashView: View? = textCountLayout?.findViewById(R.id.card_trash)
        val trashBackground: View? = rootView?.findViewById(R.id.bg_trash)
        val cancelTextView: View? = textCountLayout?.findViewById(R.id.cancelTextView)
        val selectAllTextView: View? = textCountLayout?.findViewById(R.id.tv_select_all)

        // Starting invisible lets the first delete-mode call fade the background in, since
        // animateView only fades in views that are not VISIBLE.
        trashBackground?.visibility = View.INVISIBLE
        segmentView?.mOnFlingScrollListener = { isDeleteMode, dy ->
            if (isDeleteMode) {
                val trash = cardTrashView
                trashBackground.animateView(true)
                cancelTextView.animateView(true)
                selectAllTextView.animateView(true)
                // The trash card fades in with the other delete-mode views; it is
                // repositioned below by layout.
                trash.animateView(true)
                segmentView!!.apply {
                    // Moves the trash card by dy, clamped between 0 and the segment view height
                    // minus the card height. Example: heights 800 and 100, top 650, dy 80 gives
                    // 730 > 700, so the card sits at 700..800; top 20, dy -50 pins it at 0..100.
                    val segmentsViewMaxHeight = height - trash!!.height
                    if (segmentsViewMaxHeight < trash.top + dy) {
                        trash.layout(
                            trash.left,
                            segmentsViewMaxHeight,
                            trash.right,
                            segmentView!!.height
                        )
                    } else {
                        if (trash.top + dy < 0) {
                            trash.layout(trash.left, 0, trash.right, trash.height)
                        } else {
                            trash.layout(trash.left, trash.top + dy, trash.right, trash.bottom + dy)
                        }
                    }
                }

            } else {
                // Leaving delete mode fades all four views out; views already hidden are left
                // alone by animateView.
                trashBackground.animateView(false)
                cancelTextView.animateView(false)
                selectAllTextView.animateView(false)
                cardTrashView.animateView(false)
            }
        }
    }

    /**
     * 添加按钮按下时的动画效果
     */
    private fun setPressAnimation(target: View) {
        // Down starts the press animation and up or cancel the release on the child frameLayout;
        // disabled buttons skip it, and returning false lets the click listener still fire.
        target.setOnTouchListener { view, event ->
            val margin: FrameLayout? = view.findViewById(R.id.frameLayout)
            margin?.run {
                if (!target.isEnabled) return@run
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        margin.pressDown().start()
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        margin.pressUp().start()
                    }
                }
            }
            return@setOnTouchListener false
        }
    }

    /**
     * 渐显或渐隐视图
     */
    internal fun View?.animateView(visibility: Boolean) {
        // Fades in only when the view is not already VISIBLE, and makes it visible first so the
        // fade can be seen.
        if (this?.visibility != View.VISIBLE && visibility) {
            this?.visibility = View.VISIBLE
            AnimatorUtil.fade(this, 0f, 1f).also { it.start() }
        } else if (this != null && this.visibility == View.VISIBLE && !visibility) {
            // Fades out only from VISIBLE, with HideViewOnAnimationEnd attached to the animator
            // before it starts.
            AnimatorUtil.fade(this, 1f, 0f).also {
                it.addListener(HideViewOnAnimationEnd(this))
                it.start()
            }
        }
    }

    /**
     * Sets the enabled state on each button and on its icon and label children; setPressAnimation
     * reads the button's isEnabled, so disabled buttons also lose the press animation.
     */
    fun setButtonsEnabled(isEnable: Boolean) {
        val segmentsCopy = rootView?.findViewById<View>(R.id.segments_copy)
        val segmentsSearch = rootView?.findViewById<View>(R.id.segments_search)
        val segmentsShare = rootView?.findViewById<View>(R.id.segments_share)
        val segmentsAdd = rootView?.findViewById<View>(R.id.segments_add)
        Logger.d(TAG, "setButtonsEnable isEnable = $isEnable")
        segmentsSearch?.also {
            it.isEnabled = isEnable
            Logger.d(TAG, "segments_search = $it")

            val ivSearchIcon: ImageView? =
                it.findViewById(R.id.icon)
            val tvSearchLabel: TextView? = it.findViewById(R.id.view_text)
            ivSearchIcon?.isEnabled = isEnable
            Logger.d(TAG, "segments_search_icon = $ivSearchIcon")
            tvSearchLabel?.isEnabled = isEnable
            Logger.d(TAG, "segments_search_label = $tvSearchLabel")
        }

        segmentsCopy?.also {
            val ivCopyIcon: ImageView? = it.findViewById(R.id.icon)
            val tvCopyLabel: TextView? = it.findViewById(R.id.view_text)
            it.isEnabled = isEnable
            ivCopyIcon?.isEnabled = isEnable
            tvCopyLabel?.isEnabled = isEnable
        }
        segmentsShare?.also {
            val ivShareIcon: ImageView? = it.findViewById(R.id.icon)
            val tvShareLabel: TextView? = it.findViewById(R.id.view_text)
            it.isEnabled = isEnable
            ivShareIcon?.isEnabled = isEnable
            tvShareLabel?.isEnabled = isEnable
        }
        segmentsAdd?.also {
            val ivAddIcon: ImageView? = it.findViewById(R.id.icon)
            val tvAddLabel: TextView? = it.findViewById(R.id.view_text)
            it.isEnabled = isEnable
            ivAddIcon?.isEnabled = isEnable
            tvAddLabel?.isEnabled = isEnable
        }
    }

    override fun attachDialog(bottomSheetDialog: COUIBottomSheetDialog) {
        // The stored dialog is what the close icon dismisses and what onDestroy passes to the
        // segment view.
        setBottomSheetDialog(bottomSheetDialog)
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        pendingAction?.onSaveState(savedInstanceState)
    }

    override fun onResume() {
        // Removes every callback and message on the main handler, so no delayed sheet action from
        // before the resume runs.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onSaveState(outState: Bundle) {
        // Nothing is saved when no panel has been returned by the add button.
        pendingAction?.onSaveState(outState)
    }

    override fun onDestroy() {
        // Buttons are disabled first, then the segment view receives the dialog, which may be null
        // if none was attached.
        setButtonsEnabled(false)
        segmentView?.setCOUIBottomSheetDialog(bottomSheetDialog)
    }

    private fun setBottomSheetDialog(bottomSheetDialog: COUIBottomSheetDialog) {
        this.bottomSheetDialog = bottomSheetDialog
    }

    private fun adjustLayoutConstraints() {
        // The OS version decides the title layout: when shouldFollowSuit is true the title sits
        // beside the icon, otherwise it is centred in the parent.
        val isShouldFollowSuit =
            CommonUtils.shouldFollowSuit(OplusBuild.getOplusOSVERSION())
        rootView?.let {
            val panelTitle: TextView = it.findViewById(R.id.panel_title)
            val iconView: ImageView = it.findViewById(R.id.fabClosePanel)
            val barrier: Barrier = it.findViewById(R.id.newBarriers)
            val segmentsLayout: FrameLayout = it.findViewById(R.id.linearLayout2)
            val rlContent: View = it.findViewById(R.id.rlContent)
            val panelTitleLp = panelTitle.layoutParams as ConstraintLayout.LayoutParams
            if (isShouldFollowSuit) {
                panelTitleLp.topToTop = iconView.id
                panelTitleLp.bottomToBottom = iconView.id
                panelTitleLp.startToEnd = iconView.id
                iconView.setImageResource(R.drawable.ic_list_segment_panel_high_version)
                val resourceId =
                    ResourceUtil.getDimension3(R.dimen.segment_panel_title_icon_padding)
                    .toInt()
                // The same padding value is used on all four sides of the icon.
                iconView.setPadding(resourceId, resourceId, resourceId, resourceId)
            } else {
                panelTitleLp.topToTop = ConstraintSet.PARENT_ID
                panelTitleLp.bottomToBottom = ConstraintSet.PARENT_ID
                panelTitleLp.startToStart = ConstraintSet.PARENT_ID
                panelTitleLp.endToEnd = ConstraintSet.PARENT_ID
                iconView.setImageResource(R.drawable.ic_list_segment_panel)
            }
            val iconLayoutMargin =
                ResourceUtil.getDimension3(R.dimen.segment_padding_total).toInt()
            val segmentLayoutMargin =
                ResourceUtil.getDimension3(R.dimen.segment_panel_title_layout_margin_top).toInt()
            val iconLayoutParams: ConstraintLayout.LayoutParams =
                iconView.layoutParams as ConstraintLayout.LayoutParams
            // The barrier tracks only the title's end edge, so the segments layout starts after
            // the title whichever title layout was chosen.
            barrier.referencedIds = intArrayOf(panelTitle.id)
            iconLayoutParams.topToTop = ConstraintSet.PARENT_ID
            iconLayoutParams.startToStart = ConstraintSet.PARENT_ID
            iconLayoutParams.marginStart = iconLayoutMargin
            barrier.type = Barrier.END
            val segmentsLayoutParams: ConstraintLayout.LayoutParams =
                segmentsLayout.layoutParams as ConstraintLayout.LayoutParams
            segmentsLayoutParams.endToEnd = ConstraintSet.PARENT_ID
            segmentsLayoutParams.topToTop = ConstraintSet.PARENT_ID
            segmentsLayoutParams.startToEnd = barrier.id
            segmentsLayoutParams.marginStart = segmentLayoutMargin
            segmentsLayoutParams.marginEnd = iconLayoutMargin
            // The top margin is applied only when rlContent has LinearLayout params; reassigning
            // layoutParams makes the new margin take effect.
            if (isShouldFollowSuit) {
                val layoutParams = rlContent.layoutParams
                if (layoutParams is LinearLayout.LayoutParams) {
                    layoutParams.setMargins(0, segmentLayoutMargin, 0, 0)
                    rlContent.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Every event from this panel (selectAll, copy, share, search) is tracked under the
     * event_segment_card category.
     */
    internal fun reportEvent(event: String) {
        UserDataCollectionUtil.trackEvent(event, "event_segment_card")
    }
}
