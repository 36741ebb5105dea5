/*
 * Turns touch, drag and intent events on a super-text view into selection changes on the presenter
 * and tool or menu actions on the view. ACTION_DOWN records the touched index and posts a
 * LongPressRunnable after longPressDelay. A move past the touch slop cancels that runnable and
 * drives handleSwipe, which moves one end of the selection while keeping the other fixed.
 * ACTION_UP then does one of three things: it ends the swipe, shows the drag menu after a long
 * press, or treats the gesture as a click, where a 200 ms window tells single from double clicks.
 * The boolean fields are shared gesture state, cleared by resetTouchState, and all delayed work
 * runs on one main-looper handler.
 */
package com.oplus.supertext.core.view.supertext

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.DragEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.oplus.supertext.interfaces.SelectTextType as SuperTextEventType
import com.oplus.supertext.core.data.SelectText
import com.oplus.supertext.ostatic.R
import app.guideline.SuperTextController
import launcher.ActivityLauncher
import statistics.Analytics
import app.supertext.util.SuperTextLog
import app.supertext.util.TextGeometry
import app.supertext.util.VibrationHelper

/**
 * Gesture flags are read and written both by onTouchEvent and by runnables posted to the
 * main-looper handler; only longPressTriggered is marked volatile.
 */
class SuperTextTouchController(
    private val context: Context,
    private val model: SuperTextPresenter,
    private val view: TextToolView
) : SuperTextController {

    /**
     * Set once a move past the slop has fed handleSwipe, and read on ACTION_UP to start the
     * presenter animation; resetTouchState does not clear it and nothing in this class sets it
     * back to false.
     */
    private var swipeMoved = false

    /**
     * Selection ends saved on ACTION_DOWN when the press starts inside the text; the cancel branch
     * passes them to selectRange, and -1 means nothing was saved.
     */
    private var swipeStartIndex = -1
    private var swipeEndIndex = -1
    /**
     * Guards the delayed showLongPressMenu: it is set when an image long press posts that call,
     * and resetTouchState clears it, so a queued call made stale by a new gesture does nothing.
     */
    @Volatile
    private var longPressTriggered = false
    /**
     * Platform scaled slop in pixels; it separates a tap from a move and also drops handleSwipe
     * points closer than this to the last accepted one.
     */
    private var touchSlop: Int
    /**
     * Set when a move after a long press passes swipeThreshold; later moves then return early, and
     * a cancel clears the selection instead of restoring it.
     */
    private var swipeCancelled = false
    private var keepSelection = true
    /**
     * Index of the last long press on a selected index; onDragEvent uses it only while it is
     * non-negative, and resetTouchState leaves it unchanged.
     */
    private var longPressIndex = -1
    private var lastLinkIndex = -1
    /**
     * Index hit on ACTION_DOWN; handleSwipe falls back to it when a point misses the text, while
     * useTouchDownIndex is still true.
     */
    private var touchDownIndex = -1
    private var useTouchDownIndex = true
    /**
     * Last point handleSwipe acted on; it starts at (0,0), so a first swipe point within touchSlop
     * of the origin is ignored.
     */
    private val lastSwipePoint = PointF()
    /**
     * elapsedRealtime of the previous click-like ACTION_UP; the next one compares against it for
     * the 200 ms double-click window.
     */
    private var lastClickTime = 0L
    private var linkMenuShown = false
    /**
     * Set by LongPressRunnable once a long press fires; with swipeImageActive and moveStarted it
     * makes isSwipeActive report true.
     */
    private var swipeTextActive = false
    private var swipeImageActive = false
    private var moveStarted = false
    /**
     * True from resetTouchState until a move past the slop or a fired long press; ACTION_UP treats
     * the gesture as a click only while it holds.
     */
    private var clickPending = false
    /**
     * True when, in scaling mode, the down landed inside the text; it decides which selection end
     * a move drags and whether ACTION_UP reports onSelectEnd.
     */
    private var startedOnSelection = false
    /**
     * Set when a long press selected a link range, so later moves past the slop change nothing.
     */
    private var linkHandled = false
    private var dragNotAllowed = false
    /**
     * vibrateOnLongPress covers the link-range long press; vibrateOnPress covers the other
     * long-press outcomes.
     */
    private var vibrateOnLongPress = true
    private var vibrateOnPress = true
    /**
     * Chooses ActivityLauncher over startActivity for the web search; it is written through
     * setCopyEnabled.
     */
    private var useCustomLauncher = false

    /**
     * Distance a move after a long press must exceed before the long press turns into an image
     * drag; read from the dp_12 dimension.
     */
    private var swipeThreshold: Int
    /**
     * Milliseconds before the long-press runnable fires, also used as the delay for the menus that
     * follow a long press; 100 ms below the system long-press timeout unless setLongPressDelay
     * overrides it.
     */
    private var longPressDelay: Int
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the LongPressRunnable; scheduleReset posts it and cancelResetCallback removes it.
     */
    private val resetRunnable = LongPressRunnable()
    /**
     * One reused instance: setPending overwrites the index and flag of a copy that is still
     * queued, and cancelLongPressCallback removes it.
     */
    private val clickRunnable = ClickRunnable()
    /**
     * When true, the next accepted handleSwipe sends one SWIPE event to listeners and clears it.
     */
    private var swipeEventPending = false
    private var longPressHandled = false
    /**
     * downPoint is overwritten with every event's coordinates, not only on down; pressPoint keeps
     * the ACTION_DOWN position and is the reference for slop distances.
     */
    private val downPoint = PointF()
    private val movePoint = PointF()
    private val pressPoint = PointF()

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        swipeThreshold = context.resources.getDimensionPixelSize(R.dimen.dp_12)
        longPressDelay = ViewConfiguration.getLongPressTimeout() - 100
    }

    override fun isSwipeActive(): Boolean {
        return swipeTextActive || swipeImageActive || moveStarted
    }

    override fun getDownPoint(): PointF = downPoint

    /**
     * The text comes from the intent extra, or else from the presenter, and is reported with the
     * action before dispatch; copy, translate and share only clear the local selection and hide
     * the tool here.
     */
    override fun handleIntent(context: Context, intent: Intent) {
        val selectedText = (intent.getStringExtra("intent_extra_select_text") ?: model.getSelectedContent())!!
        SuperTextLog.info("SuperTextController", "action = ${intent.action}, message = true")
        Analytics.report(intent.action.toString(), view.getDeepLinkManager().resolve(selectedText))
        when (intent.action) {
            "com.oplus.intent.action.COPY_FOR_TEXT_SWIPE_VIEW",
            "com.oplus.intent.action.TRANSLATE_FOR_TEXT_SWIPE_VIEW",
            "com.oplus.intent.action.SHARE_FOR_TEXT_SWIPE_VIEW" -> {
                updateSelection(-1, -1, false, true)
                view.hideTextTool()
                view.clearTextSelection()
            }
            "com.oplus.intent.action.SELECT_ALL_FOR_TEXT_SWIPE_VIEW" -> {
                view.clearTextSelection()
                // Selects from 0 to getTextIndex() with animation; finishSelectAllDelayed then
                // clears the text handles 300 ms later.
                updateSelection(0, model.getTextIndex(), false, true)
                model.setCopyEnabled(true)
                model.setAnimating(true)
                view.setSelectAllEnabled(true)
                handler.postDelayed({ finishSelectAllDelayed() }, 300L)
            }
            "com.oplus.intent.action.SEARCH_FOR_TEXT_SWIPE_VIEW" -> {
                val searchIntent = Intent(Intent.ACTION_WEB_SEARCH)
                SuperTextLog.info("SuperTextController", "searchText = $selectedText")
                // An empty extra falls back to model.getSelectedText(), and a null value there becomes
                // an empty query.
                if (TextUtils.isEmpty(selectedText)) {
                    val text = model.getSelectedText()
                    searchIntent.putExtra("query", text ?: "")
                } else {
                    searchIntent.putExtra("query", selectedText)
                }
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // An activity is started only when one resolves the web search intent; the
                // selection is cleared below either way.
                val component: ComponentName? = searchIntent.resolveActivity(this.context.packageManager)
                if (component != null) {
                    if (useCustomLauncher) {
                        ActivityLauncher.launch(context, searchIntent)
                    } else {
                        context.startActivity(searchIntent)
                    }
                }
                updateSelection(-1, -1, false, true)
                view.hideTextTool()
                view.clearTextSelection()
            }
        }
    }

    override fun setVibrateEnabled(enabled: Boolean) {
        vibrateOnLongPress = enabled
    }

    override fun setLinkMenuShown(shown: Boolean) {
        linkMenuShown = shown
    }

    override fun setCopyEnabled(enabled: Boolean) {
        useCustomLauncher = enabled
    }

    /**
     * Acts only while no content is selected and a selected index was long-pressed: a drag start
     * passes that index to removeDragAnt and a drag end calls resetDragAnt.
     */
    override fun onDragEvent(dragEvent: DragEvent) {
        if (TextUtils.isEmpty(model.getSelectedContent()) && longPressIndex >= 0) {
            when (dragEvent.action) {
                DragEvent.ACTION_DRAG_STARTED -> model.getSuperTextData()?.removeDragAnt(longPressIndex)
                DragEvent.ACTION_DRAG_ENDED -> model.getSuperTextData()?.resetDragAnt()
            }
        }
    }

    /**
     * handleSwipe with isLineCount true moves the first selection end to the point and keeps
     * getSelectionCount as the second.
     */
    override fun onSwipeTo(endPoint: PointF) {
        handleSwipe(endPoint, true, true)
    }

    /**
     * Zero or negative delays are ignored, so the init value stays.
     */
    override fun setLongPressDelay(delay: Long) {
        if (delay > 0) {
            longPressDelay = delay.toInt()
        }
    }

    /**
     * The event is processed unless the link menu is showing, the presenter is scaling and the
     * point lies outside the text; then false is returned. Inside, the result is false only for an
     * ACTION_DOWN that hits no text.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return true
        }
        var handled = true
        downPoint.set(event.x, event.y)
        movePoint.set(downPoint)
        model.setTouchPoint(movePoint)
        if (!view.isLinkMenuShowing() || !model.isScaling() || model.isTouchInText(downPoint)) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startedOnSelection = false
                    useTouchDownIndex = true
                    // touchText gives a negative index for a point on no text; handled then turns
                    // false and the gesture is not consumed.
                    val index = model.touchText(movePoint)
                    touchDownIndex = index
                    handled = index >= 0
                    dispatchTouchCallback(index)
                    if (model.isScaling() && handled) {
                        startedOnSelection = model.isTouchInText(movePoint)
                        dragNotAllowed = !startedOnSelection
                        model.setAllowLinkMenu(true)
                    }
                    // Runs after startedOnSelection is set, clearing the previous gesture's flags
                    // and arming clickPending for this one.
                    resetTouchState()
                    if (handled) {
                        pressPoint.set(downPoint)
                        // Posts the long-press runnable; a move past the slop, ACTION_UP or a
                        // cancel before longPressDelay removes it.
                        scheduleReset(index)
                        if (!startedOnSelection) {
                            if (model.isScaling()) {
                                model.setCopyEnabled(false)
                            }
                            // Collapses the selection to the touched index; setScale with the
                            // touch x then runs on a later handler turn.
                            model.selectRange(index, index)
                            handler.post { updateTouchSelection(index) }
                        } else {
                            // remember the current selection so a cancelled gesture can restore it
                            swipeStartIndex = model.getLineCount()
                            swipeEndIndex = model.getSelectionCount()
                            model.selectRange(index, index)
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // With keep-selection configured, the lift point is applied as a final move of
                    // the second selection end.
                    if (startedOnSelection && view.getSuperTextConfig().isKeepSelection()) {
                        handleSwipe(movePoint, false, true)
                    }
                    view.getSuperTextTouchEventCallback()?.onTouchUp()
                    view.hideLinkMenu()
                    if (swipeMoved || moveStarted) {
                        if (view.isTextToolShowing()) {
                            model.setAnimating(!startedOnSelection)
                        } else {
                            model.setAnimating(true)
                        }
                    }
                    // A long press that ended without any move still starts the animation.
                    if (!swipeMoved && swipeTextActive && !longPressHandled) {
                        model.setAnimating(true)
                    }
                    if (view is SuperTextView) {
                        (view as SuperTextView).limitTextToolShow = false
                    }
                    cancelResetCallback()
                    if (longPressHandled) {
                        resetTouchState()
                        showDragMenuDelayed()
                        model.setAnimating(true)
                    } else {
                        if (startedOnSelection) {
                            view.getSuperTextTouchEventCallback()?.onSelectEnd()
                        }
                        // e.g. ups at 1000 ms and 1150 ms differ by 150, under 200, so the second
                        // runs handleDoubleClick and removes the single click queued for 1200 ms.
                        if (clickPending) {
                            val time = SystemClock.elapsedRealtime()
                            val index = model.touchText(movePoint)
                            // a second tap within 200 ms counts as a double click
                            if (Math.abs(time - lastClickTime) < 200L) {
                                cancelLongPressCallback()
                                if (view.getDoubleClickEnable()) {
                                    handleDoubleClick(index)
                                }
                            } else if (view.getSuperTextTouchEventCallback()?.interceptClick() != true) {
                                // Posted with the same 200 ms delay so a second tap can still
                                // cancel it; interceptClick returning true suppresses the single
                                // click.
                                handler.postDelayed(clickRunnable.setPending(index, startedOnSelection), 200L)
                            }
                            lastClickTime = time
                        } else if (swipeTextActive || swipeImageActive || moveStarted) {
                            endSwipeSelection()
                        }
                        resetTouchState()
                        startedOnSelection = false
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Distance of this event from the ACTION_DOWN point; nothing below runs until
                    // it passes touchSlop, so small jitter still counts as a tap.
                    val delta = TextGeometry.pointDistance(downPoint, pressPoint)
                    if (delta > touchSlop) {
                        if (model.isScaling() && model.isHighlighted() && !swipeTextActive) {
                            model.setCopyEnabled(false)
                        }
                        cancelResetCallback()
                        clickPending = false
                        if (linkHandled || swipeCancelled) {
                            return handled
                        }
                        // After a long press, moves are ignored until they pass swipeThreshold.
                        // Then the selection is cleared once, swipeCancelled blocks further moves,
                        // and the image-drag menu shows after longPressDelay.
                        if (longPressHandled) {
                            if (delta > swipeThreshold) {
                                handler.postDelayed({ showMenuAfterLongPress() }, longPressDelay.toLong())
                                swipeCancelled = true
                                view.clearTextSelection()
                                return handled
                            }
                            return handled
                        }
                        // With the tool hidden the first selection end follows the finger; with it
                        // showing the second end does, and only this case skips invalidation.
                        if (!swipeTextActive && startedOnSelection) {
                            if (view.isTextToolShowing()) {
                                handleSwipe(movePoint, false, false)
                            } else {
                                handleSwipe(movePoint, true, true)
                            }
                            moveStarted = true
                            swipeMoved = true
                        }
                        if (!swipeTextActive && !startedOnSelection) {
                            if (view.isTextToolShowing()) {
                                handleSwipe(movePoint, false, true)
                            } else {
                                handleSwipe(movePoint, true, true)
                            }
                            moveStarted = true
                            swipeMoved = true
                        }
                        // After a long press on unselected text, swipeTextActive is set without
                        // longPressHandled, so the finger keeps dragging the selection.
                        if (swipeTextActive && !startedOnSelection) {
                            if (view.isTextToolShowing()) {
                                handleSwipe(movePoint, false, true)
                            } else {
                                handleSwipe(movePoint, true, true)
                            }
                            swipeMoved = true
                        }
                        // From here on, handleSwipe resolves missed points with getTouchedIndex
                        // instead of the down index.
                        useTouchDownIndex = false
                    }
                    if (view is SuperTextView) {
                        (view as SuperTextView).limitTextToolShow = true
                    }
                }
                else -> {
                    // Any other masked action, including ACTION_CANCEL and extra pointers going
                    // down or up, ends the gesture without a click.
                    if (view is SuperTextView) {
                        (view as SuperTextView).limitTextToolShow = false
                    }
                    view.hideLinkMenu()
                    // A cancelled long-press swipe clears the selection; in scaling mode the range
                    // saved on down is restored (-1..-1 if none); otherwise only the view
                    // selection is cleared.
                    if (swipeCancelled) {
                        updateSelection(-1, -1, false, true)
                    } else if (model.isScaling()) {
                        model.selectRange(swipeStartIndex, swipeEndIndex)
                    } else {
                        view.clearTextSelection()
                    }
                    cancelLongPressCallback()
                    cancelResetCallback()
                    resetTouchState()
                }
            }
            return handled
        }
        return false
    }

    override fun setKeepSelection(keep: Boolean) {
        keepSelection = keep
    }

    override fun onSwipeStart(startPoint: PointF) {
        handleSwipe(startPoint, false, true)
    }

    override fun setVibrateOnPress(enabled: Boolean) {
        vibrateOnPress = enabled
    }

    /**
     * pendingFlag carries startedOnSelection into handleClick; a negative index, from a tap on no
     * text, makes run do nothing.
     */
    private inner class ClickRunnable : Runnable {
        private var pendingFlag = false
        private var pendingIndex = -1

        fun setPending(index: Int, flag: Boolean): ClickRunnable {
            pendingIndex = index
            pendingFlag = flag
            return this
        }

        override fun run() {
            if (pendingIndex >= 0) {
                handleClick(pendingIndex, pendingFlag)
            }
        }
    }

    /**
     * After handling, it drops the pending click and marks a text swipe, so the following
     * ACTION_UP takes the swipe path instead of a click.
     */
    private inner class LongPressRunnable : Runnable {
        private var pendingIndex = -1

        fun setPending(index: Int) {
            pendingIndex = index
        }

        override fun run() {
            handleLongPress(pendingIndex)
            clickPending = false
            swipeTextActive = true
            dragNotAllowed = false
        }
    }

    private fun cancelResetCallback() {
        handler.removeCallbacks(resetRunnable)
    }

    /**
     * Outside scaling mode any hit reports onTouchText; in scaling mode a hit is split into link
     * and normal text by isLinkAt.
     */
    private fun dispatchTouchCallback(index: Int) {
        val callback = view.getSuperTextTouchEventCallback()
        if (callback == null) {
            return
        }
        if (index >= 0) {
            if (model.isScaling()) {
                if (model.isLinkAt(index)) {
                    callback.onTouchLinkText()
                } else {
                    callback.onTouchNormalText()
                }
            } else {
                callback.onTouchText()
            }
        } else {
            callback.onTouchOutside()
        }
    }

    /**
     * Called on ACTION_UP after a swipe that was not a click. With no SelectText items the handles
     * are dismissed; otherwise select-all is enabled, onSelectEnd is reported and the handles
     * cleared.
     */
    private fun endSwipeSelection() {
        swipeTextActive = false
        swipeImageActive = false
        val selectText = model.getAllSelectItem().filterIsInstance<SelectText>()
        if (selectText.isEmpty()) {
            view.dismissTextHandler(true)
            SuperTextLog.info("SuperTextController", "endSwipeText select text empty")
        } else {
            view.setSelectAllEnabled(true)
            view.getSuperTextTouchEventCallback()?.onSelectEnd()
            model.clearTextHandler()
        }
    }

    /**
     * Returns false when the swiped-image map is empty, or when it has exactly one entry whose key
     * has index as x or y while no content is selected. In every other case, including null data
     * or a null map, it returns true.
     */
    private fun isNotSwipedImage(index: Int): Boolean {
        val data = model.getSuperTextData()
        if (data != null) {
            val imageMap = data.swipedImageMap
            if (imageMap != null) {
                if (imageMap.isEmpty()) {
                    return false
                }
                if (imageMap.size == 1) {
                    for ((point, _) in imageMap) {
                        if ((point.x == index || point.y == index) && TextUtils.isEmpty(model.getSelectedContent())) {
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Checks three cases in order, each ending the method: an index that isSelectedAt selects its
     * link range; a selected link index selects the imageRectMap entry containing it and shows the
     * tool over that rect; any other link index clears the selection.
     */
    private fun handleClick(index: Int, isSelected: Boolean) {
        if (model.isSelectedAt(index)) {
            view.setLinkMenuStatus(true)
            val range = model.getLinkRange(index)
            // getLinkRange reports -1 at either end when there is no range; then only the handles
            // are cleared.
            if (range.first != -1 && range.second != -1) {
                model.getSuperTextData()?.resetSwipeData()
                updateSelection(range.first, range.second, true, true)
                model.setAnimating(true)
                for (listener in view.getSuperTextEventListeners()) {
                    listener.onEvent(SuperTextEventType.CLICK_LINK)
                }
            }
            model.clearTextHandler()
            return
        }
        if (model.isSelectedIndex(index) && model.isLinkAt(index)) {
            var startWord = -1
            var endWord = -1
            var offsetX = 0
            var offsetY = 0
            var offsetHeight = 0
            val data = model.getSuperTextData()
            if (data != null) {
                // If several entries match, the last one iterated wins; with none, the range stays
                // -1..-1 and the tool opens at 0,0 with zero height.
                for ((point, rect) in data.imageRectMap) {
                    if (point.x == index || point.y == index) {
                        offsetX = rect.centerX().toInt()
                        offsetY = rect.top.toInt()
                        startWord = point.x
                        endWord = point.y
                        offsetHeight = rect.bottom.toInt() - offsetY
                    }
                }
                data.resetSwipeData()
            }
            model.setCopyEnabled(true)
            updateSelection(startWord, endWord, true, true)
            model.setAnimating(true)
            view.showTextTool(offsetX, offsetY, 0, offsetHeight, "", false, true)
            return
        }
        if (model.isLinkAt(index)) {
            // Only a SuperTextView is handled: with its tool showing it clears its own selection,
            // otherwise the presenter and view selections are cleared and the tool hidden.
            val textView = view
            if (textView is SuperTextView) {
                if (textView.isTextToolShowing()) {
                    textView.clearSelection()
                } else {
                    model.clearSelection()
                    view.clearTextSelection()
                    view.hideTextTool()
                }
            }
        }
    }

    /**
     * The range comes from getLinkRange for isSelectedAt indices and from getTextRect otherwise;
     * if either end is -1, only the single index is selected. For an index where isSelectedIndex
     * holds, only a debug line is logged.
     */
    private fun handleDoubleClick(index: Int) {
        val range = if (model.isSelectedAt(index)) model.getLinkRange(index) else model.getTextRect(context, index)
        if (model.isSelectedIndex(index)) {
            SuperTextLog.debug("SuperTextController", "onDoubleClick $index")
        } else {
            if (range.first != -1 && range.second != -1) {
                updateSelection(range.first, range.second, true, true)
            } else {
                updateSelection(index, index, true, true)
            }
            model.setAnimating(true)
            view.setSelectAllEnabled(true)
            view.getSuperTextTouchEventCallback()?.onSelectEnd()
            model.clearTextHandler()
            for (listener in view.getSuperTextEventListeners()) {
                listener.onEvent(SuperTextEventType.DOUBLE_CLICK)
            }
        }
    }

    /**
     * Runs on ACTION_UP after a handled long press. The menu goes over the swiped image rect when
     * one exists, else at the press point; the swipe data is reset, the range set, and the tool
     * shown 300 ms later.
     */
    private fun showDragMenuDelayed() {
        view.setScaleSelectedImage(false)
        var offsetX = pressPoint.x.toInt()
        var offsetY = pressPoint.y.toInt()
        var startWord = -1
        var endY = -1
        var offsetHeight = 0
        val data = model.getSuperTextData()
        if (data != null) {
            val imageMap = data.swipedImageMap
            if (imageMap.isNotEmpty()) {
                // With several entries the last iterated wins; with none, the range passed below
                // stays -1..-1.
                for ((point, rect) in imageMap) {
                    offsetX = rect.centerX().toInt()
                    offsetY = rect.top.toInt()
                    startWord = point.x
                    endY = point.y
                    offsetHeight = rect.bottom.toInt() - offsetY
                }
            }
            data.resetSwipeData()
        }
        model.setCopyEnabled(true)
        model.updateSelectTextIndex(startWord, endY, false)
        handler.postDelayed({ showImageMenuAt(offsetX, offsetY, offsetHeight) }, 300L)
    }

    /**
     * Three outcomes: a full link range on a non-link index is selected and later moves are
     * ignored; a selected index sets longPressHandled so ACTION_UP shows the drag menu; an
     * unselected index is collapsed and selected unless the press began in the text. The early
     * returns skip the LONG_PRESS event.
     */
    private fun handleLongPress(index: Int) {
        val range = model.getLinkRange(index)
        if (range.first != -1 && range.second != -1 && !model.isLinkAt(index)) {
            linkHandled = true
            model.setCopyEnabled(true)
            if (vibrateOnLongPress) {
                VibrationHelper.vibrate(context)
            }
            model.getSuperTextData()?.resetSwipeData()
            updateSelection(range.first, range.second, true, true)
            lastLinkIndex = index
        } else {
            if (model.isSelectedIndex(index)) {
                longPressIndex = index
                longPressHandled = true
                if (startedOnSelection && isNotSwipedImage(index)) {
                    view.onScrollTo(pressPoint.x, pressPoint.y)
                    return
                }
                view.dismissTextHandler(false)
                model.setMaxLines(index)
                view.setScaleSelectedImage(true)
            } else {
                // On API levels above TIRAMISU, a press in the text over an image posts
                // showLongPressMenu once per gesture; either way it returns, so no vibration or
                // event follows.
                if (startedOnSelection && !longPressTriggered && Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    if (model.isPointInImage(downPoint.x, downPoint.y)) {
                        longPressTriggered = true
                        handler.postDelayed({ showLongPressMenu() }, longPressDelay.toLong())
                    }
                    return
                }
                if (!startedOnSelection) {
                    if (model.isScaling()) {
                        model.setCopyEnabled(false)
                    }
                    updateSelection(index, index, false, true)
                    handler.post { selectWordAt(index) }
                }
            }
            if (vibrateOnPress) {
                VibrationHelper.vibrate(context)
            }
        }
        for (listener in view.getSuperTextEventListeners()) {
            listener.onEvent(SuperTextEventType.LONG_PRESS)
        }
    }

    /**
     * Reports onSelectStart only outside scaling mode; the presenter's Boolean result tells
     * handleSwipe whether to post setScale.
     */
    private fun updateSelection(x: Int, y: Int, isSetCursor: Boolean, isInvalidate: Boolean): Boolean {
        if (!model.isScaling()) {
            view.getSuperTextTouchEventCallback()?.onSelectStart()
        }
        return model.updateSelectTextIndex(x, y, isSetCursor, isInvalidate, keepSelection)
    }

    /**
     * e.g. isLineCount true, index 42 and getSelectionCount 10 give updateSelection(42, 10); with
     * getSelectionCount -1 it gives (42, 42). A point that resolves to no index changes nothing.
     */
    private fun handleSwipe(point: PointF, isLineCount: Boolean, isInvalidate: Boolean) {
        if (TextGeometry.pointDistance(lastSwipePoint, point) < touchSlop) {
            return
        }
        lastSwipePoint.set(point)
        if (swipeEventPending) {
            swipeEventPending = false
            for (listener in view.getSuperTextEventListeners()) {
                listener.onEvent(SuperTextEventType.SWIPE)
            }
        }
        // touchText misses fall back first to the down index while useTouchDownIndex holds, then
        // to getTouchedIndex.
        var index = model.touchText(point, true)
        if (index < 0) {
            index = if (useTouchDownIndex) {
                touchDownIndex
            } else {
                model.getTouchedIndex(point, isLineCount)
            }
        }
        if (index < 0) {
            return
        }
        val updated = if (isLineCount) {
            val selectionCount = model.getSelectionCount()
            val y = if (selectionCount < 0) index else selectionCount
            updateSelection(index, y, false, isInvalidate)
        } else {
            val lineCount = model.getLineCount()
            val x = if (lineCount < 0) index else lineCount
            updateSelection(x, index, false, isInvalidate)
        }
        if (updated) {
            // setScale runs after this event, and only when the presenter reported a change.
            handler.post { updateSwipeSelection(point, index) }
        }
    }

    /**
     * Removes the queued single click, not the long-press runnable.
     */
    private fun cancelLongPressCallback() {
        handler.removeCallbacks(clickRunnable)
    }

    private fun updateSwipeSelection(point: PointF, index: Int) {
        model.setScale(point.x, index)
    }

    /**
     * Posted 300 ms after select-all, so the handles are cleared after the animation has started.
     */
    private fun finishSelectAllDelayed() {
        model.clearTextHandler()
    }

    private fun selectWordAt(index: Int) {
        model.setScale(movePoint.x, index)
    }

    private fun showImageMenuAt(x: Int, y: Int, height: Int) {
        view.showTextTool(x, y, 0, height, "", false, true)
    }

    private fun updateTouchSelection(index: Int) {
        model.setScale(movePoint.x, index)
    }

    /**
     * Does nothing if resetTouchState ran after it was posted.
     */
    private fun showLongPressMenu() {
        if (longPressTriggered) {
            view.onScrollTo(downPoint.x, downPoint.y)
        }
    }

    /**
     * Follows a long press that moved past swipeThreshold: the scaled image is released and
     * onImageDrag reported before scrolling to the last event point.
     */
    private fun showMenuAfterLongPress() {
        view.setScaleSelectedImage(false, true)
        view.getSuperTextTouchEventCallback()?.onImageDrag()
        view.onScrollTo(downPoint.x, downPoint.y)
    }

    /**
     * Runs on every ACTION_DOWN and at the end of ACTION_UP and cancel, re-arming clickPending so
     * every gesture starts as a candidate click. swipeMoved, startedOnSelection, useTouchDownIndex
     * and longPressIndex are left as they are.
     */
    private fun resetTouchState() {
        swipeTextActive = false
        linkHandled = false
        swipeImageActive = false
        clickPending = true
        swipeEventPending = false
        longPressTriggered = false
        swipeCancelled = false
        longPressHandled = false
        swipeStartIndex = -1
        swipeEndIndex = -1
        lastLinkIndex = -1
        moveStarted = false
    }

    /**
     * The index is stored on the shared runnable before posting, so a later scheduleReset
     * overwrites it.
     */
    private fun scheduleReset(index: Int) {
        resetRunnable.setPending(index)
        handler.postDelayed(resetRunnable, longPressDelay.toLong())
    }
}
