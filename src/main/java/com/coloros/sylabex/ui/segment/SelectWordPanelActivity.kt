/*
 * Shows a list of segmented words in a bottom-sheet panel and lets the user select some of them,
 * then copy, share, search or run an action callback on the selection. createView inflates the
 * layout, adjusts the header for the OS version, wires the four buttons and the select-all toggle,
 * strips escaped newlines from the words and hands them to WordSegmentView. The word view reports
 * selection changes through a listener. The listener stores the state, switches the buttons on or
 * off at once, and posts a 200 ms debounced task on a main-thread handler. The close touch and
 * onPanelShown use the dialog stored by attachDialog, and onDestroy drops any pending tasks.
 */
package com.coloros.sylabex.ui.segment

import android.animation.Animator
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
import app.translate.SegmentPanel
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.ui.custom.WordSegmentScrollView
import com.coloros.sylabex.ui.custom.WordSegmentView
import com.coloros.sylabex.ui.main.SylaBexMainActivity
import app.util2.AnimatorEndListener as AnimatorEndAdapter
import app.util2.AnimatorUtil
import app.util2.Logger as LogUtil
import com.coloros.sylabex.util.CommonUtils as OsVersionUtil
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.coloros.sylabex.util.animateScaleDown
import com.coloros.sylabex.util.animateScaleUp
import com.coloros.sylabex.util.isDoubleClick
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.heytap.addon.os.OplusBuild
import com.dalvario.R
import java.util.Locale

/**
 * Takes the activity used for inflation and the locale lookup, the view model that builds, copies,
 * shares and searches the selected text, and the raw words that buildWordList cleans before they
 * are shown.
 */
class SelectWordPanelActivity(
    private val mContext: AppCompatActivity,
    private val mViewModel: SegmentWordModel,
    private val mSegmentWords: List<String>
) : SegmentPanel {
    /**
     * Stays null until attachDialog runs, so before that a close touch only disables the close
     * icon and onPanelShown passes null to the word view.
     */
    private var mBottomSheetDialog: COUIBottomSheetDialog? = null
    private var mCardView: View? = null
    private var mScrollCardView: WordSegmentScrollView? = null
    /**
     * Assigned in createView only when the buttons frame is found, so every use goes through a
     * safe call.
     */
    internal var mSegmentView: WordSegmentView? = null
    /**
     * Read by onToggleTouch: when it is true and all-select mode is being turned off, the label is
     * reset, this flag is cleared and the handler returns early.
     */
    internal var mToggleSelected = false
    /**
     * Flipped on every toggle touch, including touches that the 200 ms double-click check then
     * skips.
     */
    internal var mAllSelectMode = false
    /**
     * Tasks posted here run on the UI thread; onDestroy removes all of them.
     */
    private var mHandler = Handler(Looper.getMainLooper())
    /**
     * The last task posted, kept so the next post can cancel it.
     */
    private var mRunnable: Runnable? = null
    /**
     * Given the action button and the selected strings; the panel it returns becomes mActionPanel.
     */
    private var mOnActionCallback: ((View, List<String>) -> SegmentPanel?)? = null
    /**
     * Receives the save and restore calls; it is null until the action button returns a panel.
     */
    private var mActionPanel: SegmentPanel? = null

    /**
     * Last state reported by WordSegmentView, starting at -1. State -1 disables the buttons, while
     * 0 and 1 enable them, and onToggleTouch compares it with -1 and 1.
     */
    internal var mSelectState = -1

    companion object {
        @JvmStatic
        private fun onCopyClick(panel: SelectWordPanelActivity, view: View) {
            // Copy taps that come within 2000 ms of the previous one are ignored.
            if (view.isDoubleClick(2000L)) return
            // The selection list is null when there is no word view; buildSelectedText turns it
            // into the text that gets copied.
            panel.mViewModel.copyText(panel.mViewModel.buildSelectedText(panel.mSegmentView?.selectStringList))
            panel.trackEvent("copy")
        }

        @JvmStatic
        private fun onPressTouch(pressedView: View, v: View, event: MotionEvent): Boolean {
            // The scale animation targets the icon frame inside the touched button, and only while
            // the button is enabled.
            val button = v.findViewById<FrameLayout>(R.id.segments_button_icon_frame)
            var button2 = button
            if (button2 != null && pressedView.isEnabled()) {
                when (event.action) {
                    // Action 0 is ACTION_DOWN and shrinks the icon; 1 (ACTION_UP) and 3
                    // (ACTION_CANCEL) restore it.
                    0 -> {
                        animateScaleDown(button2).start()
                    }
                    1, 3 -> {
                        animateScaleUp(button2).start()
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the click listener set in
            // bindButtons still fires.
            return false
        }

        @JvmStatic
        private fun onSearchClick(panel: SelectWordPanelActivity, view: View) {
            val viewModel = panel.mViewModel
            val sv = panel.mSegmentView
            // Searches the same built text that copy and share use.
            viewModel.search(viewModel.buildSelectedText(sv?.selectStringList))
            panel.trackEvent("search")
            // When SylaBexMainActivity.mIsBackLauncherApp is set, the main activity instance, if
            // one exists, is finished after the search starts.
            if (SylaBexMainActivity.mIsBackLauncherApp) {
                SylaBexMainActivity.getInstance()?.finishActivity()
            }
        }

        @JvmStatic
        private fun dispatchSelectAction(panel: SelectWordPanelActivity, view: View) {
            // With no word view nothing happens. Otherwise the callback's result replaces
            // mActionPanel, and it becomes null when no callback is set.
            val sv = panel.mSegmentView ?: return
            panel.mActionPanel = panel.mOnActionCallback?.invoke(view, sv.selectStringList)
        }

        @JvmStatic
        private fun onShareClick(shareButton: View, panel: SelectWordPanelActivity, view: View) {
            // Uses isDoubleClick's default interval, which differs from the 2000 ms that copy
            // uses.
            if (shareButton.isDoubleClick()) return
            panel.mViewModel.shareText(view, panel.mViewModel.buildSelectedText(panel.mSegmentView?.selectStringList))
            panel.trackEvent("share")
        }

        @JvmStatic
        private fun onDismissTouch(panel: SelectWordPanelActivity, view: View, event: MotionEvent): Boolean {
            // Disabling the close icon stops its touch listener from being called again, so the
            // first touch event of any action dismisses the dialog just once.
            view.isEnabled = false
            val it = panel.mBottomSheetDialog
            it?.let { dlg ->
                dlg.dismiss()
            }
            return false
        }

        @JvmStatic
        private fun onToggleTouch(panel: SelectWordPanelActivity, view: View, event: MotionEvent): Boolean {
            // The mode is inverted before the debounce check, so the branches below see the new
            // mode.
            panel.mAllSelectMode = !panel.mAllSelectMode
            LogUtil.log("SelectWordPanelDelegate", "AppCompatToggleButton.onStateChange  " + panel.mAllSelectMode)
            // A touch within 200 ms of the previous one changes only the mode flag.
            if (!view.isDoubleClick(200L)) {
                // Leaving all-select mode while mToggleSelected is set: the label goes back to
                // select-all, the flag clears and the selection is toggled off.
                if (!panel.mAllSelectMode && panel.mToggleSelected) {
                    panel.updateToggleButton(false)
                    panel.mToggleSelected = false
                    panel.mSegmentView?.toggleSelectAll()
                    return false
                }
                // Leaving all-select mode when the word view has reported a state other than -1:
                // the label resets and the selection is toggled.
                if (!panel.mAllSelectMode && panel.mSelectState != -1) {
                    panel.updateToggleButton(false)
                    panel.mSegmentView?.toggleSelectAll()
                }
                // Entering all-select mode unless everything is already selected (state 1). For
                // example, from state 0 the label changes to cancel/deselect, and if
                // toggleSelectAll returns true a selectAll event is reported.
                if (panel.mAllSelectMode && panel.mSelectState != 1) {
                    panel.updateToggleButton(true)
                    var sv = panel.mSegmentView
                    if (sv != null && sv.toggleSelectAll()) {
                        panel.trackEvent("selectAll")
                    }
                }
            }
            // Not consuming the event lets the view process the touch normally.
            return false
        }
    }

    override fun createView(): View {
        // Inflated without a parent, so the caller attaches the returned view.
        val v = LayoutInflater.from(mContext).inflate(R.layout.segments_select_word_panel, null)
        mCardView = v
        // mCardView has to be set before this call, because adjustHeaderLayout finds its views
        // through it.
        adjustHeaderLayout()
        if (v != null) {
            val frame = v.findViewById<LinearLayout>(R.id.segments_buttons_frame)
            if (frame != null) {
                // The word view, the close listener, the scroll view, the toggle and the buttons
                // are set up only when the buttons frame exists.
                mSegmentView = v.findViewById<View>(R.id.segments_cardview)?.findViewById<WordSegmentView>(R.id.segments_text)
                v.findViewById<ImageView>(R.id.segments_close)?.setOnTouchListener { view, event -> onDismissTouch(this, view, event) }
                mScrollCardView = v.findViewById<View>(R.id.segments_cardview)?.findViewById<WordSegmentScrollView>(R.id.segments_scroll_view)
                setupToggleButton()
                bindButtons(frame)
            }
        }
        // Must run after mSegmentView is assigned, or no state listener is installed and the
        // buttons stay disabled.
        setupStateListener()
        applyPadding()
        setupScrollMarker()
        // The word view receives the list after escaped newlines have been removed.
        mSegmentView?.setTextList(buildWordList())
        // The scroll view forwards its scroll events to the word view.
        mScrollCardView?.setOnScrollListener(mSegmentView)
        // mCardView was assigned the inflated view above.
        return mCardView!!
    }

    private fun adjustHeaderLayout() {
        // Decides whether the title sits next to the close icon (newer OS) or is centred in the
        // header.
        val newVersion = OsVersionUtil.shouldFollowSuit(OplusBuild.getOplusOSVERSION())
        val v = mCardView
        v?.let {
            val title = it.findViewById<TextView>(R.id.segments_panel)
            val close = it.findViewById<ImageView>(R.id.segments_close)
            val barrier = it.findViewById<Barrier>(R.id.segments_barrier)
            val buttons = it.findViewById<FrameLayout>(R.id.segments_header_frame)
            val list = it.findViewById<View>(R.id.segments_cardview)
            // The casts require the header views to sit directly inside a ConstraintLayout.
            val titleParams = title.getLayoutParams() as ConstraintLayout.LayoutParams
            // On newer OS versions the title is centred on the close icon and placed after it.
            // Otherwise the title is centred in the parent.
            if (newVersion) {
                titleParams.topToTop = close.id
                titleParams.bottomToBottom = close.id
                titleParams.startToEnd = close.id
                close.setImageResource(R.drawable.ic_segments_close)
                // The newer close icon gets equal padding on all sides from
                // segments_close_padding.
                val padding = ResourceUtil.helper.getDimension(R.dimen.segments_close_padding).toInt()
                close.setPadding(padding, padding, padding, padding)
            } else {
                titleParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                titleParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                titleParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                titleParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                close.setImageResource(R.drawable.ic_close)
            }
            val h = ResourceUtil.helper
            val paddingStart = h.getDimension(R.dimen.content_padding_start_end).toInt()
            val paddingTitle = h.getDimension(R.dimen.padding_title).toInt()
            val closeParams = close.getLayoutParams() as ConstraintLayout.LayoutParams
            // The barrier follows the title's end edge. The button frame starts after it, so
            // buttons never overlap a long title.
            barrier.setReferencedIds(intArrayOf(title.id))
            // The close icon is pinned to the top-start corner and inset by the content padding.
            closeParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            closeParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            closeParams.marginStart = paddingStart
            // The barrier type is END, so it tracks the trailing edge of the title.
            barrier.setType(Barrier.END)
            val btnParams = buttons.getLayoutParams() as ConstraintLayout.LayoutParams
            btnParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            btnParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            // The button frame starts at the barrier plus padding_title and ends at the content
            // padding.
            btnParams.startToEnd = barrier.id
            btnParams.marginStart = paddingTitle
            btnParams.marginEnd = paddingStart
            // Only on newer OS versions, and only when the list has LinearLayout params, the list
            // gets a top margin of padding_title.
            if (newVersion) {
                val listParams = list.getLayoutParams()
                if (listParams is LinearLayout.LayoutParams) {
                    listParams.setMargins(0, paddingTitle, 0, 0)
                    list.setLayoutParams(listParams)
                }
            }
        }
    }

    /**
     * Every button has a child label and a child icon with shared ids. Each button is filled in
     * and wired only if it is present in the frame.
     */
    private fun bindButtons(btnFrame: LinearLayout) {
        val copy = btnFrame.findViewById<View>(R.id.segments_copy)
        if (copy != null) {
            val copyLabel = copy.findViewById<TextView>(R.id.segments_button_label)
            val copyIcon = copy.findViewById<ImageView>(R.id.icon)
            copyLabel.setText(R.string.segment_copy)
            copyIcon.setImageResource(R.drawable.ic_segments_copy)
            copy.setOnClickListener { view -> onCopyClick(this, view) }
            setPressAnimation(copy)
        }
        val share = btnFrame.findViewById<View>(R.id.segments_share)
        if (share != null) {
            val shareLabel = share.findViewById<TextView>(R.id.segments_button_label)
            val shareIcon = share.findViewById<ImageView>(R.id.icon)
            shareLabel.setText(R.string.segment_share)
            shareIcon.setImageResource(R.drawable.ic_segments_share)
            // The share button itself is the target of the double-click guard, and the clicked
            // view is passed on to shareText.
            share.setOnClickListener { view -> onShareClick(share, this, view) }
            setPressAnimation(share)
        }
        val action = btnFrame.findViewById<View>(R.id.segments_action)
        if (action != null) {
            val actionLabel = action.findViewById<TextView>(R.id.segments_button_label)
            val actionIcon = action.findViewById<ImageView>(R.id.icon)
            actionLabel.setText(R.string.segments_action)
            actionIcon.setImageResource(R.drawable.ic_segments_action)
            // The action button has no double-click guard, so each click calls the callback again
            // and replaces mActionPanel.
            action.setOnClickListener { view -> dispatchSelectAction(this, view) }
            setPressAnimation(action)
        }
        val search = btnFrame.findViewById<View>(R.id.segments_search)
        if (search != null) {
            val searchLabel = search.findViewById<TextView>(R.id.segments_button_label)
            val searchIcon = search.findViewById<ImageView>(R.id.icon)
            searchLabel.setText(R.string.segment_search)
            searchIcon.setImageResource(R.drawable.ic_segments_search)
            search.setOnClickListener { view -> onSearchClick(this, view) }
            setPressAnimation(search)
        }
    }

    /**
     * The side padding comes from content_padding_start_end. The top padding uses
     * content_padding_top_bottom in folding mode and the side value otherwise.
     */
    private fun applyPadding() {
        val paddingStart = ResourceUtil.helper.getDimension(R.dimen.content_padding_start_end).toInt()
        val paddingVertical = if (ScreenUtil.isFoldingModeEnabled()) ResourceUtil.helper.getDimension(R.dimen.content_padding_top_bottom).toInt() else paddingStart
        val v = mCardView
        var content: View? = null
        if (v != null) {
            content = v.findViewById<View>(R.id.segments_panel_frame)
        }
        // When the device is not unfolded, the bottom padding is content_padding_top_bottom plus
        // the side padding; with 16 and 24, for example, the bottom would be 40.
        if (ScreenUtil.isNotUnfolded(SylaBexApplication.getAppContext())) {
            content?.setPadding(
                paddingStart,
                paddingVertical,
                paddingStart,
                ResourceUtil.helper.getDimension(R.dimen.content_padding_top_bottom).toInt() + paddingStart
            )
            return
        }
        content?.setPadding(paddingStart, paddingVertical, paddingStart, paddingStart)
    }

    // Drops escaped "\n" sequences, including ones split across two neighbouring words.
    private fun buildWordList(): List<String> {
        val segments = mSegmentWords
        // An empty input is returned as it is.
        if (segments.isEmpty()) {
            return segments
        }
        val result = ArrayList<String>()
        var index = 0
        for (segment in segments) {
            // current is the index of the next word and is used to look one word ahead.
            val current = index + 1
            // For example, the words "a\nb", "x", "\" and "ny" become "ab", "x" and "y": the
            // embedded "\n" is removed, a lone "\" followed by an n-word becomes empty, and the
            // leading n of the next word is cut off.
            val word = when {
                segment.contains("\\n") -> segment.replace("\\n", "")
                current <= mSegmentWords.size - 1 && segment.endsWith("\\") && mSegmentWords[current].startsWith("n") -> ""
                index - 1 >= 0 && segment.startsWith("n") && mSegmentWords[index - 1].endsWith("\\") -> segment.substring(1)
                else -> segment
            }
            // Words that end up empty are dropped.
            if (word.length > 0) {
                result.add(word)
            }
            index = current
        }
        return result
    }

    private fun setupScrollMarker() {
        val c = mCardView
        // The marker container and the three markers in the card are handed to the fling listener
        // of the word view.
        val scrollView = c?.findViewById<View>(R.id.segments_scroll_marker)
        val cardRoot = mCardView?.findViewById<View>(R.id.segments_cardview)
        val topMarker = cardRoot?.findViewById<View>(R.id.segments_scroll_top)
        val highlightMarker = cardRoot?.findViewById<View>(R.id.segments_marker)
        val bottomMarker = cardRoot?.findViewById<View>(R.id.segments_scroll_bottom)
        // The marker stays laid out but hidden until scrolling shows it.
        scrollView?.visibility = View.INVISIBLE
        mSegmentView?.mOnFlingScrollListener = SelectWordPanelActivityScrollingMarkerUIClosure(topMarker, this, scrollView, highlightMarker, bottomMarker)
    }

    /**
     * Each button, its icon and its label get the same enabled flag, so their state-based
     * drawables and colours match. Buttons that are missing are skipped.
     */
    fun setButtonsEnable(isEnable: Boolean) {
        val container = mCardView
        val copyBtn = container?.findViewById<View?>(R.id.segments_copy)
        val searchBtn = mCardView?.findViewById<View?>(R.id.segments_search)
        val shareBtn = mCardView?.findViewById<View?>(R.id.segments_share)
        val actionBtn = mCardView?.findViewById<View?>(R.id.segments_action)
        LogUtil.log("SelectWordPanelDelegate", "setButtonsEnable isEnable = $isEnable")
        searchBtn?.apply {
            this.isEnabled = isEnable
            LogUtil.log("SelectWordPanelDelegate", "segments_search = $this")

            val icon = searchBtn.findViewById<ImageView?>(R.id.icon)
            val label = searchBtn.findViewById<TextView?>(R.id.segments_button_label)

            icon?.let { it.isEnabled = isEnable }
            LogUtil.log("SelectWordPanelDelegate", "segments_search_icon = ${(icon ?: "null").toString()}")

            label?.let { it.isEnabled = isEnable }
            LogUtil.log("SelectWordPanelDelegate", "segments_search_label = ${(label ?: "null").toString()}")
        }

        copyBtn?.let {
            val icon = it.findViewById<android.widget.ImageView>(R.id.icon)
            val label = it.findViewById<android.widget.TextView>(R.id.segments_button_label)
            it.isEnabled = isEnable
            icon?.let{ view -> view.isEnabled = isEnable }
            label?.let{ view -> view.isEnabled = isEnable }
        }
        shareBtn?.let {
            val icon = it.findViewById<android.widget.ImageView>(R.id.icon)
            val label = it.findViewById<android.widget.TextView>(R.id.segments_button_label)
            it.isEnabled = isEnable
            icon?.let{ view -> view.isEnabled= isEnable }
            label?.let{ view -> view.isEnabled= isEnable }
        }
        actionBtn?.let {
            val icon = it.findViewById<android.widget.ImageView>(R.id.icon)
            val label = it.findViewById<android.widget.TextView>(R.id.segments_button_label)
            it.isEnabled = isEnable
            icon?.let{ view -> view.isEnabled= isEnable }
            label?.let{ view -> view.isEnabled= isEnable }
        }
    }

    private fun setupStateListener() {
        val wordView = mSegmentView
        wordView?.onStateChangeListener = (object : WordSegmentView.OnStateChangeListener {
            override fun onStateChanged(state: Int, hasText: Boolean) {
                // The state is stored before any task is posted, so onToggleTouch sees the latest
                // value at once.
                mSelectState = state
                LogUtil.log("SelectWordPanelDelegate", "WordSegmentView.onStateChanged  $state   $hasText")
                // Each of the three states posts its own closure through postDelayedTask, so only
                // the closure for the last state within 200 ms runs.
                when (state) {
                    -1 -> postDelayedTask(SelectWordPanelActivitySelectWordStateChangeListenerOnStateChangedClosure1x3(this@SelectWordPanelActivity))
                    0 -> postDelayedTask(SelectWordPanelActivitySelectWordStateChangeListenerOnStateChangedClosure1x2(this@SelectWordPanelActivity, hasText))
                    1 -> postDelayedTask(SelectWordPanelActivitySelectWordStateChangeListenerOnStateChangedClosure1x1(this@SelectWordPanelActivity))
                }
                // Enabling the buttons happens right away and is not debounced; other state values
                // leave the buttons as they are.
                if (state == -1) {
                    setButtonsEnable(false)
                } else if (state == 0 || state == 1) {
                    setButtonsEnable(true)
                }
            }
        })
    }

    private fun setupToggleButton() {
        val cardLayout = mCardView
        // A touch listener is used instead of a click listener, so onToggleTouch runs for every
        // touch event.
        val btn = cardLayout?.findViewById<TextView?>(R.id.segments_all_selected)
        btn?.let {
            it.setOnTouchListener { view, event -> onToggleTouch(this, view, event) }
        }
    }

    private fun setPressAnimation(view: View) {
        // Installs the press-scale animation; it returns false, so the click listeners still work.
        view.setOnTouchListener { v, event -> onPressTouch(view, v, event) }
    }

    internal fun trackEvent(action: String) {
        // Every event is reported under the "event_segment_card" card tag.
        UserDataCollectionUtil.reportCardOperate(action, "event_segment_card")
    }

    // Runs only the latest task, 200 ms after the last state change.
    internal fun postDelayedTask(task: () -> Unit) {
        // The previous task is cancelled before the new one is posted.
        mRunnable?.let { mHandler.removeCallbacks(it) }
        val runnable = Runnable { task.invoke() }
        mRunnable = runnable
        // For example, state changes at 0 ms and 150 ms leave only the second task, which runs at
        // 350 ms.
        mHandler.postDelayed(runnable, 200L)
    }

    /**
     * Hides the view after a fade-out, when its alpha has reached zero.
     */
    private class AnimationEndHider(private val targetView: View) : AnimatorEndAdapter() {
        override fun onAnimationEnd(v: Animator) {
            super.onAnimationEnd(v)
            // Hidden once the fade-out has finished.
            targetView.visibility = View.INVISIBLE
            // The listener removes itself so it does not fire on a later run of the same animator.
            v.removeListener(this)
        }
    }

    /**
     * A visible view with show false fades from 1 to 0 and is then hidden. A view that is not
     * visible with show true is made visible and fades from 0 to 1. Any other combination leaves
     * the view unchanged.
     */
    internal fun animateVisibility(view: View?, show: Boolean) {
        if (view != null && view.visibility == View.VISIBLE || !show) {
            if (view != null && view.visibility == View.VISIBLE && !show) {
                val animator = AnimatorUtil.fade(view, 1.0f, 0.0f)
                animator.addListener(AnimationEndHider(view))
                animator.start()
            }
        } else {
            // The view is made visible first so the fade-in can be seen.
            view?.visibility = View.VISIBLE
            AnimatorUtil.fade(view, 0.0f, 1.0f).start()
        }
    }

    private fun setBottomSheetDialog(dialog: COUIBottomSheetDialog) {
        mBottomSheetDialog = dialog
    }

    /**
     * true shows the cancel/deselect text with the de-select background and colour; false shows
     * select-all with its own background and colour.
     */
    internal fun updateToggleButton(isAll: Boolean) {
        val c = mCardView
        val label = c?.findViewById<TextView>(R.id.segments_all_selected) ?: return
        val r = ResourceUtil.helper
        if (isAll) {
            val lang = mContext.resources.configuration.locale.language
            // Chinese ("zh" in any case, or one of the two listed values) gets the
            // cancel-select-all string; every other language gets the de-select string.
            val text = when {
                lang == "zh_CN" || lang == "zh_TW" -> r.getString(R.string.segments_cancel_select_all)
                lang.lowercase(Locale.getDefault()) == "zh" -> r.getString(R.string.segments_cancel_select_all)
                else -> r.getString(R.string.segments_de_select)
            }
            label.setText(text)
            label.setBackgroundResource(R.drawable.text_bg_select_de_select)
            label.setTextColor(r.getColor(R.color.de_select_color))
        } else {
            label.setText(r.getString(R.string.segments_select_all))
            label.setBackgroundResource(R.drawable.text_bg_select_all)
            label.setTextColor(r.getColor(R.color.select_all_color))
        }
    }

    /**
     * The stored dialog is what the close touch dismisses and what onPanelShown passes to the word
     * view.
     */
    override fun attachDialog(bottomSheetDialog: COUIBottomSheetDialog) {
        setBottomSheetDialog(bottomSheetDialog)
    }

    /**
     * Passing null removes the callback, after which the action button leaves mActionPanel null.
     */
    fun setActionCallback(action: ((View, List<String>) -> SegmentPanel?)?) {
        mOnActionCallback = action
    }

    /**
     * Only the action panel's state is saved; nothing is saved for this panel's own selection.
     */
    override fun onSaveState(outState: Bundle) {
        mActionPanel?.onSaveState(outState)
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        mActionPanel?.onRestoreState(savedInstanceState)
    }

    /**
     * The buttons start disabled until the word view reports state 0 or 1.
     */
    override fun onPanelShown() {
        setButtonsEnable(false)
        mSegmentView?.setCOUIBottomSheetDialog(mBottomSheetDialog)
    }

    override fun onDestroy() {
        // Removes all pending callbacks, including a debounced state task that has not run yet.
        mHandler.removeCallbacksAndMessages(null)
    }
}
