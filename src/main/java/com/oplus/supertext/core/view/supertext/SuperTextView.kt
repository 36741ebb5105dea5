package com.oplus.supertext.core.view.supertext

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.DragEvent
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Magnifier
import android.widget.PopupWindow

import androidx.core.view.ViewCompat

import callback.SuperTextEventListener
import callback.SuperTextTouchEventCallback
import linkbase.BaseLinkProcessor as DeepLinkManager
import app.drag.DragItemBuilder
import app.drag.DragListener
import callback.SuperTextEventListener as SuperTextEventObserver
import handle.HandleDragCallback
import intent.OnTextIntentDetectedListener
import app.guideline.GuideLineCallback
import app.guideline.GuideLineRenderer
import app.guideline.SuperTextController as SuperTextGestureHandler
import com.oplus.supertext.core.scenes.SceneState
import selection.TextSelectionCallback
import app.ocr.sort.SortCallback
import app.supertext.util.SuperTextLog
import app.supertext.util.TextGeometry
import app.supertext.util.ThreadUtil

import com.oplus.aiunit.ocr.result.OCRResult
import com.oplus.supertext.core.data.ImageItem
import com.oplus.supertext.core.data.ImageLinkTextData
import com.oplus.supertext.core.data.LinkTextData
import com.oplus.supertext.core.data.LinkType
import com.oplus.supertext.core.data.SelectImg
import com.oplus.supertext.core.data.TextPointData
import com.oplus.supertext.core.view.PopMenuController
import com.oplus.supertext.core.view.supertext.view.HandlerView
import com.oplus.supertext.ostatic.R

class SuperTextView : View, TextToolView, View.OnDragListener {
    companion object {
        private const val TAG = "SuperTextView"
    }

    internal val mContext: Context = context
    private var sceneState = SceneState.Uninitialized
    internal val eventListeners = ArrayList<SuperTextEventListener>()
    internal val textEngine: SuperTextPresenter = SuperTextEngineImpl(this)
    internal val gestureHandler: SuperTextGestureHandler
    private val highlightHandler: SuperTextPainter
    private val viewRect: Rect = Rect()
    private val touchBounds: Rect = Rect()
    private var handlerSize: Int = mContext.resources.getDimensionPixelSize(R.dimen.dp_40)
    private val linkGap: Int
    private var parentFrame: FrameLayout? = null
    private var toolBarContainer: FrameLayout? = null
    private var viewVisible = false
    internal var limitTextToolShow = false
    internal var touchEventCallback: SuperTextTouchEventCallback? = null
    private val popMenuView: PopMenuController by lazy(ContextMenuFactory(this))
    private val mLinkAnchorView: View by lazy(PlaceholderViewFactory(this))
    internal var popupAllowed = false
    private val toolBarHeight: Float
    private var doubleClickEnable = false
    internal var superTextConfig: SuperTextConfig = SuperTextConfig.newBuilder().build()
    private var handlerEnabled = false
    private var handlerOffset = 0f
    @Volatile
    internal var dragging = false
    private var limitHandlerPosition = false
    private val startHandlerListener = HandleDragListener(true)
    private val endHandlerListener = HandleDragListener(false)
    private val textHandler1: PopupWindow = createHandleWindow(startHandlerListener)
    private val textHandler2: PopupWindow = createHandleWindow(endHandlerListener)
    private val startHandleRect: Rect = Rect()
    private val endHandleRect: Rect = Rect()
    private var startMagnifierVisible = false
    private var endMagnifierVisible = false
    private var currentHandler: PopupWindow = textHandler1
    private val magnifier: Magnifier
    private val magnifierOffset: Int
    private val mainHandler: Handler
    private var magnifierEnabled = false
    private var handleAnimator: ValueAnimator? = null
    private var magnifierShowing = false
    private val lastTouchPoint: PointF = PointF()
    private var dragController: DragListener? = null
    private var lastDragAction = 0
    private val clipPath: Path = Path()
    private var showLinkWithAnim = false
    private var linkMenuStatus = false
    private val mDeeplinkManager: DeepLinkManager by lazy(DeepLinkManagerFactory(this))
    private var menuChange = false
    private var onSortListener: SortCallback? = null
    internal var guideView: GuideLineRenderer? = null
    private val hideRunnable = Runnable { restoreHandles() }

    constructor(context: Context) : super(context) {
        gestureHandler = SuperTextTouchController(mContext, textEngine, this)
        highlightHandler = SuperTextPainter(context, this, textEngine)
        linkGap = mContext.resources.getDimensionPixelSize(R.dimen.dp_1)
        popupAllowed = true
        showLinkWithAnim = true
        toolBarHeight = mContext.resources.getDimension(R.dimen.dp_90)
        doubleClickEnable = true

        handlerEnabled = true

        magnifier = Magnifier.Builder(this)
            .setCornerRadius(context.resources.getDimensionPixelSize(R.dimen.dp_8).toFloat())
            .setDefaultSourceToMagnifierOffset(
                0,
                -context.resources.getDimensionPixelSize(R.dimen.dp_48),
            )
            .build()
        magnifierOffset = mContext.resources.getDimensionPixelSize(R.dimen.dp_27)
        mainHandler = Handler(Looper.getMainLooper())
        magnifierEnabled = true
        setForceDarkAllowed(false)

        setOnDragListener(this)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        gestureHandler = SuperTextTouchController(mContext, textEngine, this)
        highlightHandler = SuperTextPainter(context, this, textEngine)
        linkGap = mContext.resources.getDimensionPixelSize(R.dimen.dp_1)
        popupAllowed = true
        showLinkWithAnim = true
        toolBarHeight = mContext.resources.getDimension(R.dimen.dp_90)
        doubleClickEnable = true

        handlerEnabled = true

        magnifier = Magnifier.Builder(this)
            .setCornerRadius(context.resources.getDimensionPixelSize(R.dimen.dp_8).toFloat())
            .setDefaultSourceToMagnifierOffset(
                0,
                -context.resources.getDimensionPixelSize(R.dimen.dp_48),
            )
            .build()
        magnifierOffset = mContext.resources.getDimensionPixelSize(R.dimen.dp_27)
        mainHandler = Handler(Looper.getMainLooper())
        magnifierEnabled = true
        setForceDarkAllowed(false)

        setOnDragListener(this)
    }

    fun addSuperTextEventListener(superTextEventListener: SuperTextEventObserver) {
        eventListeners.add(superTextEventListener)
    }

    override fun getLinkGap(): Float {
        return linkGap.toFloat()
    }

    /**
     * Enables or disables text selection interaction in this view.
     *
     * @param enable Whether text selection is allowed.
     */
    fun setTextSelectionEnabled(enable: Boolean) {
        textEngine.setTouchEnabled(enable)
    }

    /**
     * Dismisses selection-related menus and overlays.
     *
     * @param clearPopMenu Whether to dismiss pop menus as well.
     */
    fun dismissMenus(clearPopMenu: Boolean = true) {
        clearTextSelection()
        dismissTextHandler()
        clearLinkMenu()
        touchEventCallback?.onSelectionChanged()
        if (clearPopMenu) {
            (toolBarContainer ?: parentFrame)?.apply {
                popMenuView.dismissPopup()
                if (mLinkAnchorView.parent != null) {
                    removeView(mLinkAnchorView)
                }
            }
        }
    }

    /**
     * Closes deep link menu and resets link menu status.
     */
    fun clearLinkMenu() {
        mDeeplinkManager.dismiss()
        setLinkMenuStatus(false)
    }

    /**
     * Cancels current selection interaction including magnifier and handles.
     *
     * @return True if a selection was canceled.
     */
    fun cancelSelection(): Boolean {
        // All pending main-handler work is dropped, including a queued handle restore and
        // magnifier dismiss.
        mainHandler.removeCallbacksAndMessages(null)
        return if (textEngine.isScaling()) {
            clearTextSelection()
            hideLinkMenu()
            dismissMenus(true)
            true
        } else {
            false
        }
    }

    /**
     * Checks whether deep link menu is currently showing.
     */
    fun isLinkMenuShowing2(): Boolean {
        return linkMenuStatus
    }

    /**
     * Indicates whether current selection is active.
     */
    fun hasSelection(): Boolean {
        return textEngine.isScaling()
    }

    /**
     * Indicates whether link highlight state is active.
     */
    fun isHighlighting(): Boolean {
        return highlightHandler.isLinkVisible()
    }

    /**
     * Indicates whether handle-based gesture interaction is active.
     */
    fun isGestureActive(): Boolean {
        return gestureHandler.isSwipeActive()
    }

    /**
     * Returns whether the given coordinate lies inside recognized text region.
     *
     * @param mx X coordinate.
     * @param my Y coordinate.
     */
    fun isPointInSelection(mx: Float, my: Float): Boolean {
        return textEngine.isInsideText(mx, my)
    }

    /**
     * Returns whether selection handles are visible.
     */
    fun isMenuShowing(): Boolean {
        return textHandler1.isShowing || textHandler2.isShowing
    }

    override fun isLinkMenuShowing(): Boolean = sceneState == SceneState.OStatic

    override fun hideLinkMenu() {
        if (!magnifierEnabled) {
            return
        }
        // The dismiss runs on the main thread, but the visibility flags clear at once, so the next
        // handle layout can show the handles before the dismiss runs.
        mainHandler.post {
            magnifierShowing = false
            magnifier.dismiss()
        }
        startMagnifierVisible = false
        endMagnifierVisible = false
    }

    override fun isTextToolShowing(): Boolean {
        return superTextConfig.isTextSelectable()
    }

    override fun hideTextTool() {
        invalidate()
    }

    /**
     * Requests selecting all text through the gesture handler.
     */
    fun selectAll() {
        ThreadUtil.execute {
            gestureHandler.handleIntent(mContext, Intent("com.oplus.intent.action.SELECT_ALL_FOR_TEXT_SWIPE_VIEW"))
        }
    }

    override fun setSelectAllEnabled(show: Boolean) {
        if (!viewVisible) {
            return
        }
        // With show false, the handles are re-laid out only when both windows already show. This
        // makes the call a refresh that never opens handles on its own.
        if (show || (textHandler1.isShowing && textHandler2.isShowing)) {
            updateHandles(teardown = true)
        }
    }

    override fun hideTextHandler() {
        highlightHandler.animateFade(true, object : SuperTextPainter.FadeCallback {
            override fun onFadeFinished(explicitReset: Boolean) {
                guideView?.show()
            }
        }, showLinkWithAnim)
        setDoubleClickEnable(true)
        setTextSelectionEnabled(false)
        clearTextSelection()
    }

    /**
     * Dismisses text handle overlays and optionally clears selection state.
     *
     * @param reset Whether to reset selected text indices.
     */
    override fun dismissTextHandler(reset: Boolean) {
        updateHandles(teardown = false)
        if (reset) {
            textEngine.updateSelectTextIndex(-1, -1)
        }
    }

    /**
     * Posts OCR result to text engine with transform matrix.
     *
     * @param ocrResult OCR detection result.
     * @param matrix Matrix used to align OCR output with view.
     */
    fun postOcrResult(ocrResult: OCRResult, matrix: Matrix?) {
        post {
            textEngine.setOcrResult(ocrResult, matrix)
        }
    }

    /**
     * Returns center point of the longest text line, or null if unavailable.
     */
    fun getCenterPoint(): PointF? {
        return textEngine.getSuperTextData()?.let {
            val line = it.getLongestLineData()
            line?.let {
                PointF(
                    (line.p1.x + line.p2.x) / 2f,
                    (line.p1.y + line.p2.y) / 2f,
                )
            }
        }
    }

    /**
     * Returns deep link menu controller instance.
     */
    override fun getDeepLinkManager(): DeepLinkManager {
        return mDeeplinkManager
    }

    /**
     * Returns whether double-click interaction is enabled.
     */
    override fun getDoubleClickEnable(): Boolean {
        // While detached, double-click is reported as disabled whatever the flag holds.
        return if (isAttachedToWindow) doubleClickEnable else false
    }

    /**
     * Returns last touch/down point in view space.
     */
    fun getDownPoint(): PointF {
        return gestureHandler.getDownPoint()
    }

    /**
     * Returns number of OCR text lines currently parsed.
     */
    fun getOcrDataLineSize(): Int {
        return textEngine.getSuperTextData()?.originalData?.size ?: 0
    }

    /**
     * Returns the registered sort listener.
     */
    override fun getOnSortListener(): SortCallback? {
        return onSortListener
    }

    /**
     * Returns currently selected plain text from engine.
     */
    fun getSelectedText(): String {
        return textEngine.getSelectedContent()
    }

    /**
     * Returns the selected start and end index as a pair.
     */
    fun getSelectedTextIndex(): Pair<Int, Int> {
        // The pair holds the line count and the selection count from the engine.
        return Pair(
            textEngine.getLineCount(),
            textEngine.getSelectionCount(),
        )
    }

    override fun getSuperTextConfig(): SuperTextConfig {
        return superTextConfig
    }

    override fun getSuperTextEventListeners(): List<SuperTextEventListener> {
        return eventListeners
    }

    /**
     * Returns formatted text content from text engine.
     */
    fun getSuperTextFormatText(): String {
        return textEngine.getTextContent().orEmpty()
    }

    /**
     * Returns selected raw OCR plain text.
     */
    fun getSuperTextString(): String {
        return textEngine.getSelectedText().orEmpty()
    }

    override fun getSuperTextTouchEventCallback(): SuperTextTouchEventCallback? {
        return touchEventCallback
    }

    /**
     * Returns image selections captured from swipe interactions.
     */
    fun getSwipedImage(): List<SelectImg> {
        return textEngine.getSelectImgs()
    }

    /**
     * Returns the first handle popup controller.
     */
    fun getTextHandler1(): PopupWindow {
        return textHandler1
    }

    /**
     * Returns the second handle popup controller.
     */
    fun getTextHandler2(): PopupWindow {
        return textHandler2
    }

    /**
     * Returns configured floating toolbar height in pixels.
     */
    fun getToolBarHeight(): Float {
        return toolBarHeight
    }

    /**
     * Returns global visible bounds of this view.
     */
    fun getViewGlobalRect(): Rect {
        getGlobalVisibleRect(viewRect)
        return viewRect
    }

    override fun getViewHeight(): Int {
        return measuredHeight
    }

    override fun getViewStartX(): Float {
        return if (isAttachedToWindow) x else 0f
    }

    override fun getViewStartY(): Float {
        return if (isAttachedToWindow) y else 0f
    }

    override fun getViewWidth(): Int {
        return measuredWidth
    }

    override fun showLinkMenu(x: Int, y: Int, linkTextData: LinkTextData, selectedText: String, textHeight: Int) {
        if (!isViewAttached()) {
            return
        }
        // The anchor is taller than the text by 40% of the handle size, 16 px with 40 px handles,
        // so the menu clears the handles below the text.
        val linkHeight = textHeight + (handlerSize * 0.4f).toInt()
        SuperTextLog.info(TAG, "showLinkMenu, x = $x, y = $y, view.x = ${this.x}, view.y = ${this.y}")
        placeLinkAnchor(x, y, linkHeight)
        // The menu shows after the anchor's layout pass. The status flag is set only on the first
        // show.
        mLinkAnchorView.post {
            mDeeplinkManager.showMenu(linkTextData, selectedText, mLinkAnchorView)
            if (!linkMenuStatus) {
                setLinkMenuStatus(true)
            }
        }
    }

    /**
     * Updates start and end handle popups.
     *
     * @param teardown True to lay out and show the handles, false to dismiss them.
     * @param preserveContent Whether to update the visibility of the handle content.
     */
    fun updateHandles(teardown: Boolean, preserveContent: Boolean = true) {
        if (!teardown) {
            if (textHandler1.isShowing || textHandler2.isShowing) {
                textHandler1.dismiss()
                textHandler2.dismiss()
            }
            return
        }
        if (parentFrame == null) {
            return
        }

        val highlightData = textEngine.getTextPointData()
        val startPoint = textEngine.getStartTextPoint()
        if (highlightData == null || startPoint == null) {
            return
        }

        // When the start point's index comes before the highlight's index the handles are
        // reversed, so the other window takes the leading-point role.
        val isFirstHandle = startPoint.textIndex < highlightData.textIndex
        currentHandler = if (isFirstHandle) textHandler2 else textHandler1

        // Update touch bounds for visibility check
        updateTouchBounds()

        // Update handle positions and window
        showHandleWindow(textHandler1, highlightData, currentHandler == textHandler1, startMagnifierVisible, preserveContent)
        showHandleWindow(textHandler2, startPoint, currentHandler == textHandler2, endMagnifierVisible, preserveContent)

        // Notify listeners after handle layout changes
        if (startHandleRect.isEmpty || endHandleRect.isEmpty) {
            return
        }
        eventListeners.forEach { it.onHandleRectChanged(startHandleRect, endHandleRect) }
    }

    override fun showTextTool(
        x: Int,
        y: Int,
        selectedNum: Int,
        textHeight: Int,
        text: String,
        handleInside: Boolean,
        disableMatchLink: Boolean,
        needTouchSet: Boolean,
    ) {
        if (!viewVisible || !isViewAttached() || limitTextToolShow) {
            return
        }
        // With needTouchSet set and no scaling, the tool still proceeds when isTextToolShowing is
        // true and disableMatchLink is true. In every other such case it returns early.
        if (needTouchSet && !textEngine.isScaling() && (!isTextToolShowing() || !disableMatchLink)) {
            return
        }
        val parent = toolBarContainer ?: parentFrame
        if (parent != null) {
            // The anchor is placed right away, but the menu choice waits until the anchor has been
            // laid out at its new position.
            placeLinkAnchor(x, y, textHeight + (handlerSize * 0.4f).toInt())
            mLinkAnchorView.post {
                val linkData = textEngine.getLinkTextData(text)
                if (linkData != null) {
                    showLinkMenu(x, y, linkData, text, textHeight)
                } else {
                    if (disableMatchLink) {
                        val linkList = textEngine.getSelectImgs().takeIf { it.isNotEmpty() }
                        val selectImg = linkList?.firstOrNull()
                        val bitmap = selectImg?.result?.imageBitmap
                        SuperTextLog.info(TAG, "showTextTool bitmap = $bitmap")
                        val linkData2 = ImageLinkTextData(
                            textEngine.getLineCount(),
                            textEngine.getSelectionCount(),
                            if (bitmap != null ) LinkType.Picture else LinkType.None,
                            text,
                            bitmap
                        )
                        showLinkMenu(x, y, linkData2, text)
                    } else {
                        SuperTextLog.info(TAG, "showTextTool, x = $x, y = $y ${!handleInside}")
                        popMenuView.showPopupMenu(mLinkAnchorView, text, !handleInside)
                    }
                }
            }
        }
        // Listeners are told the tool was shown even when neither parent exists and no menu was
        // posted.
        eventListeners.forEach { it.onTextToolShown() }
    }

    override fun isScaleSelecting(): Boolean {
        return isAttachedToWindow
    }

    override fun setLinkTextData(linkDataList: List<LinkTextData>) {
        // Intentionally empty.
    }

    override fun setScaleSelectedImage(animated: Boolean, reverse: Boolean) {
        highlightHandler.animateScale(animated, reverse)
    }

    /**
     * Handle content hides at once and reappears through restoreHandles after 200 ms. Removing the
     * earlier callback first means repeated calls only push the restore back.
     */
    override fun dismissLinkMenu() {
        textHandler1.contentView.visibility = GONE
        textHandler2.contentView.visibility = GONE
        mainHandler.removeCallbacks(hideRunnable)
        mainHandler.postDelayed(hideRunnable, 200)
    }

    override fun setScaleCenter(x: Float, y: Float) {
        if (!magnifierEnabled) {
            return
        }
        if (!viewVisible) {
            return
        }
        // The first point after a reset, or while the magnifier is hidden, jumps straight to the
        // target and is not animated.
        if (lastTouchPoint.equals(0f, 0f) || !magnifierShowing) {
            moveMagnifier(x, y)
        } else {
            val startPoint = PointF(lastTouchPoint.x, lastTouchPoint.y)
            val endPoint = PointF(x, y)
            val distance = TextGeometry.pointDistance(startPoint, endPoint)
            // Moves under 20 px follow directly but are dropped while a glide animation still
            // runs, so small moves cannot fight the animation.
            if (distance < 20f) {
                val animating = handleAnimator?.isRunning == true
                if (animating) {
                    return
                }
                moveMagnifier(x, y)
            } else {
                // The previous animator loses its listeners before it is canceled, so a late frame
                // cannot move the magnifier back toward an old point.
                handleAnimator?.let { previous ->
                    previous.removeAllUpdateListeners()
                    if (previous.isRunning) {
                        previous.cancel()
                    }
                }
                val animator = ValueAnimator.ofFloat(0f, 1f)
                // Duration is one millisecond per pixel, capped at 200. A 150 px jump takes 150 ms
                // and a 500 px jump takes 200 ms.
                animator.duration = when {
                    distance > 200f -> 200L
                    else -> distance.toLong()
                }
                animator.addUpdateListener { callback ->
                    val fraction = callback.animatedValue as Float
                    val offsetX = startPoint.x + (endPoint.x - startPoint.x) * fraction
                    val offsetY = startPoint.y + (endPoint.y - startPoint.y) * fraction
                    moveMagnifier(offsetX, offsetY)
                }
                animator.start()
                handleAnimator = animator
            }
        }
        // The target is recorded as the next start point even when the move above was dropped.
        lastTouchPoint.set(x, y)
    }

    override fun resetScale() {
        highlightHandler.reset()
    }

    /**
     * Clears current text handler selection in engine.
     */
    fun clearSelection() {
        textEngine.clearTextHandler()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (parent is FrameLayout) {
            parentFrame = parent as FrameLayout
        }
        setViewVisible(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setViewVisible(false)
        highlightHandler.cancelAnimations()
    }

    override fun onDrag(view: View?, dragEvent: DragEvent?): Boolean {
        // Drag events are ignored unless this view started the drag through startDragAndDrop.
        if (dragController == null) {
            return false
        }

        var result = false
        dragEvent?.let { gestureHandler.onDragEvent(it) }
        SuperTextLog.debug(TAG, "on drag event=${dragEvent?.action}")
        val action = dragEvent?.action ?: return result
        when (action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                // Returning true on start is what keeps this view receiving the rest of the drag's
                // events.
                dragController?.run {
                    onDragStart()
                    result = true
                }
                return result
            }

            DragEvent.ACTION_DRAG_ENDED -> {
                // A drag that left the view before ending forces a redraw. The controller is
                // cleared on every end, so later drags are refused until a new one starts.
                if (lastDragAction == DragEvent.ACTION_DRAG_EXITED) {
                    SuperTextLog.warn(TAG, "drag to tag position, then refresh view")
                    hideTextTool()
                }
                dragController = null
            }

            DragEvent.ACTION_DROP -> {
                endDragAndDrop()
            }
        }
        // The last action is remembered so the end event can tell whether the drag exited first.
        lastDragAction = action
        return result
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The clip and transform apply only to the highlight. They are undone by restore before
        // the guide sets its own matrix.
        canvas.save()
        if (!clipPath.isEmpty) {
            canvas.clipPath(clipPath)
        }
        // Setting the matrix replaces the canvas transform, which also drops the view offset given
        // to onDraw.
        canvas.matrix = textEngine.getTransformMatrix()
        highlightHandler.draw(canvas)
        canvas.restore()

        guideView?.run {
            canvas.matrix = textEngine.getTransformMatrix()
            draw(canvas)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Every down event first clears the popup, magnifier and link menu, before the event may
        // be rejected below.
        if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
            eventListeners.forEach {
                it.onTouchDown()
            }
            clearTextSelection()
            hideLinkMenu()
            clearLinkMenu()
        }
        // With no link highlight visible, touches are not consumed and pass through to views
        // below.
        if (!highlightHandler.isLinkVisible()) {
            return false
        }
        // An active guide consumes every touch, so the gesture handler never sees it.
        if (guideView?.isActive() == true) {
            return true
        }
        if (isMenuShowing()) {
            if (event == null) {
                return false
            }
            return gestureHandler.onTouchEvent(event)
        }
        return gestureHandler.onTouchEvent(event)
    }
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        setViewVisible(visibility == View.VISIBLE)
    }

    override fun onScrollTo(x: Float, y: Float) {
        SuperTextLog.debug(TAG, "startDragAndDrop()")
        dragController = DragItemBuilder.startItemDrag(
            this,
            PointF(x, y),
            textEngine.getTransformMatrix(),
            textEngine.getAllSelectItem(),
        )
    }

    /**
     * Cancels in-progress drag and drop session.
     */
    fun endDragAndDrop() {
        dragController?.onDragEnd()
    }

    override fun clearTextSelection() {
        if (limitTextToolShow) {
            return
        }
        popMenuView.dismissPopup()
    }

    /**
     * Sets whether images can be selected by swiping.
     *
     * @param allow Whether swiping may select images.
     */
    fun setCanSwipeImage(allow: Boolean) {
        SuperTextLog.info(TAG, "canSwipeImage: filterImage is $allow")
        gestureHandler.setKeepSelection(allow)
    }

    /**
     * Applies a clip path used when drawing text highlight.
     *
     * @param path Clip path in view coordinates.
     */
    fun setClipPath(path: Path) {
        clipPath.set(path)
        invalidate()
    }

    /**
     * Toggles debug mode in the painter and the text engine.
     *
     * @param enabled Whether debug mode is on.
     */
    fun setDebugMode(enabled: Boolean) {
        highlightHandler.setShowOcrLines(enabled)
        textEngine.setSelectable(enabled)
    }

    /**
     * Enables or disables double-click text selection.
     *
     * @param enable Whether double-click selection is allowed.
     */
    fun setDoubleClickEnable(enable: Boolean) {
        doubleClickEnable = enable
    }

    /**
     * Sets rectangle clip used by text renderer.
     *
     * @param rect Clip rectangle in view coordinates.
     */
    fun setDrawRectF(rect: RectF) {
        textEngine.setClipRect(rect)
    }

    /**
     * Enables or disables guide line overlays.
     *
     * @param enable Whether guide lines are displayed.
     */
    fun setEnableGuide(enable: Boolean) {
        if (enable) {
            guideView = GuideLineRenderer(textEngine, this)
        } else {
            guideView?.hide()
        }
    }

    /**
     * Enables or disables selection handles.
     *
     * @param enabled Whether drag handles are shown.
     */
    fun setEnableHandler(enabled: Boolean) {
        handlerEnabled = enabled
        // A disabled handler gets size 0, which also removes the extra link-menu height and
        // touch-bound margins.
        handlerSize = if (enabled) {
            mContext.resources.getDimensionPixelSize(R.dimen.dp_40)
        } else {
            0
        }
    }

    /**
     * Enables or disables line background highlight mode.
     *
     * @param enable Whether background highlight is displayed.
     */
    fun setEnableHighlight(enable: Boolean) {
        highlightHandler.setShowBackground(enable)
    }

    /**
     * Binds guide callback to guide renderer if exists.
     *
     * @param callback Guide callback implementation.
     */
    fun setGuideCallback(callback: GuideLineCallback) {
        guideView?.setCallback(callback)
    }

    /**
     * Sets window layout type for both handle overlays.
     *
     * @param type WindowManager layout type used by popup windows.
     */
    fun setHandleBarLayoutType(type: Int) {
        textHandler1.windowLayoutType = type
        textHandler2.windowLayoutType = type
    }

    /**
     * Sets handle bar vertical offset and refreshes handles when changed.
     *
     * @param offset Additional y-offset in pixels for handle placement.
     */
    fun setHandlerOffset(offset: Float) {
        // Handles are refreshed only when the offset really changes, which avoids needless window
        // updates.
        if (offset != handlerOffset) {
            handlerOffset = offset
            setSelectAllEnabled(false)
        }
    }

    /**
     * Sets duration of highlight animation renderer.
     *
     * @param duration Animation duration in milliseconds.
     */
    fun setHighlightAnimTime(duration: Long) {
        highlightHandler.setAnimationDuration(duration)
    }

    /**
     * Passes image items to the text engine.
     *
     * @param imageItems Image metadata list to bind.
     */
    fun setImageItems(imageItems: List<ImageItem>) {
        textEngine.setImageItems(imageItems)
    }

    /**
     * When enabled, handles placed outside the touch bounds are hidden.
     *
     * @param limit Whether handle positions are limited to the touch bounds.
     */
    fun setIsLimitHandlerPosition(limit: Boolean) {
        limitHandlerPosition = limit
    }

    /**
     * Enables or disables light swipe in the gesture handler.
     *
     * @param enable Whether light swipe is allowed.
     */
    fun setLightSwipeEnable(enable: Boolean) {
        gestureHandler.setLinkMenuShown(enable)
    }

    /**
     * When enabled, the text tool is neither shown nor dismissed by this view.
     *
     * @param limit Whether the text tool is limited.
     */
    fun setLimitTextToolShow(limit: Boolean) {
        limitTextToolShow = limit
    }

    /**
     * Sets line-link visibility in both highlight renderer and text engine.
     *
     * @param visible Whether link lines are visible.
     */
    fun setLinkLineVisible(visible: Boolean) {
        highlightHandler.setShowLinks(visible)
        textEngine.setSelectMode(visible)
    }

    /**
     * Sets link menu window layout type used by popup manager.
     *
     * @param type WindowManager layout type.
     */
    fun setLinkMenuLayoutType(type: Int) {
        mDeeplinkManager.layoutType = type
    }

    /**
     * Sets link menu active status flag.
     *
     * @param status Whether link menu is actively displayed.
     */
    override fun setLinkMenuStatus(status: Boolean) {
        linkMenuStatus = status
    }

    /**
     * Enables vibration feedback for long presses on links.
     *
     * @param enable Whether vibration feedback is enabled.
     */
    fun setLongPressLinkVibratorEnable(enable: Boolean) {
        gestureHandler.setVibrateEnabled(enable)
    }

    /**
     * Enables vibration feedback for long-press text interactions.
     *
     * @param enable Whether vibration feedback is enabled.
     */
    fun setLongPressTextVibratorEnable(enable: Boolean) {
        gestureHandler.setVibrateOnPress(enable)
    }

    /**
     * Updates long press detection delay.
     *
     * @param durationMs Long press timeout in milliseconds.
     */
    fun setLongPressTime(durationMs: Long) {
        gestureHandler.setLongPressDelay(durationMs)
    }

    /**
     * Enables or disables magnifier overlay.
     *
     * @param enable Whether magnifier is shown during selection.
     */
    fun setMagnifierEnable(enable: Boolean) {
        magnifierEnabled = enable
    }

    /**
     * Sets transform matrix used by text engine.
     *
     * @param matrix Matrix converting source coordinates to view coordinates.
     */
    fun setMatrix(matrix: Matrix?) {
        textEngine.setMatrix(matrix)
    }

    /**
     * Sets the menu-change flag.
     *
     * @param changing Whether the menu is changing.
     */
    fun setMenuChange(changing: Boolean) {
        menuChange = changing
    }

    /**
     * Registers the sort listener.
     *
     * @param onSortListener Sort callback implementation.
     */
    fun setOnSortListener(onSortListener: SortCallback) {
        this.onSortListener = onSortListener
    }

    /**
     * Accepts a text-intent listener; it is currently ignored.
     *
     * @param onTextIntentDetectedListener Intent-detected callback.
     */
    fun setOnTextIntentDetectedListener(onTextIntentDetectedListener: OnTextIntentDetectedListener) {
    }

    /**
     * Sets initial scene state once.
     *
     * @param state Scene state to initialize.
     */
    fun setSceneState(state: SceneState) {
        // The scene state can be set only once. Calls after the first one are ignored.
        if (sceneState == SceneState.Uninitialized) {
            sceneState = state
        }
    }

    /**
     * Enables or disables search-with-zoom behavior in gesture engine.
     *
     * @param enable Whether search-with-zoom is allowed.
     */
    fun setSearchWithZoomWindow(enable: Boolean) {
        gestureHandler.setCopyEnabled(enable)
    }

    /**
     * Sets whether highlight appears with animation.
     *
     * @param animated Whether highlight uses animation.
     */
    fun setShowLinkWithAnim(animated: Boolean) {
        showLinkWithAnim = animated
    }

    /**
     * Replaces current super-text config.
     *
     * @param superTextConfig Super-text configuration.
     */
    fun setSuperTextConfig(superTextConfig: SuperTextConfig) {
        this.superTextConfig = superTextConfig
    }

    /**
     * Sets callback receiving text-selection touch events.
     *
     * @param superTextTouchEventCallback Touch event callback.
     */
    fun setSuperTextTouchEventCallback(superTextTouchEventCallback: SuperTextTouchEventCallback) {
        touchEventCallback = superTextTouchEventCallback
    }

    /**
     * Enables or disables text layout in the text engine.
     *
     * @param enable Whether text layout is enabled.
     */
    fun setTextLayoutEnable(enable: Boolean) {
        textEngine.setIgnoreTouch(enable)
    }

    /**
     * Accepts a text selection callback; it is currently ignored.
     *
     * @param callback Text selection callback implementation.
     */
    fun setTextSelectionCallback(callback: TextSelectionCallback) {
    }

    /**
     * Toggles whether text tool/link menu can be opened by engine.
     *
     * @param enable Whether link menu is allowed.
     */
    fun setTextToolVisible(enable: Boolean) {
        textEngine.setLinkMenuAllowed(enable)
    }

    /**
     * Sets optional toolbar container used as parent for pop menu anchors.
     *
     * @param toolBarContainer Custom toolbar container.
     */
    fun setToolBarContainer(toolBarContainer: FrameLayout) {
        this.toolBarContainer = toolBarContainer
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        setViewVisible(visibility == VISIBLE)
    }

    private fun isViewAttached(): Boolean {
        // A finishing or destroyed activity counts as detached, so no popup is shown on a dying
        // window.
        if (mContext is Activity && (mContext.isDestroyed || mContext.isFinishing)) {
            return false
        }
        return windowToken != null && parent != null && this.isAttachedToWindow
    }

    private fun isMagnifierIntersecting(x: Float, y: Float, rect: Rect): Boolean {
        val location = IntArray(2)
        this.getLocationOnScreen(location)
        val retRect = Rect(0, 0, magnifier.width, magnifier.height)
        // The magnifier rect is centered on x and placed above y by its own height plus
        // magnifierOffset, in screen coordinates. This matches the screen-space handle rects it is
        // tested against.
        retRect.offsetTo(x.toInt() - retRect.width() / 2 + location[0], y.toInt() - retRect.height() - magnifierOffset + location[1])
        // Rect.intersect also shrinks retRect to the overlap. This is harmless because retRect is
        // a fresh local.
        return retRect.intersect(rect)
    }

    private fun isHandleActive(): Boolean {
        return dragging || gestureHandler.isSwipeActive()
    }

    /**
     * Re-lays out both handles after they were hidden, then shows their content again.
     */
    private fun restoreHandles() {
        if (!viewVisible) {
            return
        }
        // Handles are restored only when both windows still show. The first layout passes
        // preserveContent false so the content stays hidden, and it becomes visible 100 ms later.
        if (textHandler1.isShowing && textHandler2.isShowing) {
            updateHandles(teardown = true, preserveContent = false)
            postDelayed({
                textHandler1.contentView.visibility = VISIBLE
                textHandler2.contentView.visibility = VISIBLE
            }, 100L)
        }
    }

    private fun moveMagnifier(x: Float, y: Float) {
        if (!magnifierEnabled) {
            return
        }
        if (!isViewAttached()) {
            return
        }

        // The magnifier shows only while a handle is dragged or a swipe is active. Each show also
        // recomputes whether each handle lies under the magnifier, and updateHandles uses those
        // flags to hide it.
        if (isHandleActive()) {
            magnifierShowing = true
            magnifier.show(x, y)
            startMagnifierVisible = isMagnifierIntersecting(x, y, startHandleRect)
            endMagnifierVisible = isMagnifierIntersecting(x, y, endHandleRect)
        }
    }

    private fun createHandleWindow(callback: HandleDragCallback): PopupWindow {
        // The windows are built while the fields are first set up, so they take the initial 40 dp
        // size. A later setEnableHandler changes the size only on update or show.
        return PopupWindow(HandlerView(mContext, callback), handlerSize, handlerSize).apply {
            // With clipping off, handles can extend past the screen edge near text at a border.
            isClippingEnabled = false
        }
    }

    private fun updateHandleBounds(window: PopupWindow) {
        val view = window.contentView
        val position = IntArray(2)
        view.getLocationOnScreen(position)

        val targetRect = if (window === textHandler1) startHandleRect else endHandleRect
        // The rect is first filled from the visible rect, then moved to the view's on-screen
        // location, so only its size comes from the visible rect.
        view.getGlobalVisibleRect(targetRect)
        targetRect.offsetTo(position[0], position[1])
        // The hit rect keeps only the middle 40% in each axis. A 40 px handle gives a 16 px
        // square, so the magnifier must overlap the handle's core before that handle is hidden.
        targetRect.inset((targetRect.width() * 0.3f).toInt(), (targetRect.height() * 0.3f).toInt())
    }

    private fun updateTouchBounds() {
        getGlobalVisibleRect(viewRect)
        touchBounds.set(viewRect)
        // Touch bounds grow by 0.3 of the handle size on the left and top and shrink by 0.7 on the
        // right and bottom. A handle window's top-left corner is tested against them, so most of
        // the handle must fit inside the view.
        touchBounds.left -= (0.3f * handlerSize).toInt()
        touchBounds.top -= (0.3f * handlerSize).toInt()
        touchBounds.right -= (0.7f * handlerSize).toInt()
        touchBounds.bottom -= (0.7f * handlerSize).toInt()
    }

    private fun showHandleWindow(
        window: PopupWindow,
        anchorPoint: TextPointData,
        useLeadingPoint: Boolean,
        forceHide: Boolean,
        preserveContent: Boolean,
    ) {
        if (!isViewAttached() || !handlerEnabled) {
            return
        }
        val targetPoint = PointF()
        val sourcePoint = if (useLeadingPoint) {
            anchorPoint.p4
        } else {
            anchorPoint.p3
        }
        targetPoint.set(sourcePoint)
        textEngine.setStartPoint(targetPoint)
        // X offset: a leading handle moves left by handlerSize then right by 0.3 of it, a trailing
        // handle moves left by 0.3 of it. With handlerSize 40 a leading handle lands at x +
        // viewRect.left - 28 and a trailing one at x + viewRect.left - 12.
        val targetX = (targetPoint.x.toInt() + viewRect.left - (if (useLeadingPoint) handlerSize else 0) + (if (useLeadingPoint) handlerSize else -handlerSize) * 0.3f).toInt()
        // Y is lifted by 0.3 of the handle size, then handlerOffset is added. With handlerSize 40
        // and offset 0 the window top sits 12 px above the anchor point.
        val targetY = (targetPoint.y.toInt() + viewRect.top - handlerSize * 0.3f).toInt() + handlerOffset.toInt()
        val contentVisible = window.contentView
        if (preserveContent) {
            if (limitHandlerPosition) {
                if (!touchBounds.contains(targetX, targetY) || forceHide) {
                    contentVisible.visibility = GONE
                } else {
                    contentVisible.visibility = VISIBLE
                }
            } else {
                if (forceHide) {
                    contentVisible.visibility = GONE
                } else {
                    contentVisible.visibility = VISIBLE
                }
            }
        }
        // A window already showing is moved with update. Only a first show dismisses the magnifier
        // and attaches the window to the activity decor view, or to this view without an activity.
        if (window.isShowing) {
            window.update(targetX, targetY, handlerSize, handlerSize)
        } else {
            hideLinkMenu()
            when (mContext) {
                is Activity -> {
                    mContext.window.decorView.let {
                        window.showAtLocation(it, Gravity.NO_GRAVITY, targetX, targetY)
                    }
                }

                else -> window.showAtLocation(this, Gravity.NO_GRAVITY, targetX, targetY)
            }
        }
        // Bounds are read after show or update, so the rect reflects the window's new screen
        // position.
        updateHandleBounds(window)
        (window.contentView as? HandlerView)?.setRightSide(useLeadingPoint)
        // These checks can dismiss a handle just shown: with no scaling, with scaling but no
        // selected text, or with selected text that has no content, no images and no active link
        // menu.
        if (isTextToolShowing()) {
            if (textEngine.isScaling() && !textEngine.isTextSelected()) {
                window.dismiss()
            }
            if (!textEngine.isScaling()) {
                window.dismiss()
            }
            if (textEngine.isTextSelected() && textEngine.isScaling() && textEngine.getSelectedContent().isEmpty() && textEngine.getSelectImgs().isEmpty() && !isLinkMenuShowing2()) {
                window.dismiss()
            }
        }
    }

    private fun placeLinkAnchor(x: Int, y: Int, height: Int) {
        (toolBarContainer ?: parentFrame)?.apply {
            // In RTL layouts marginStart counts from the right edge, so x is mirrored to width - x
            // to keep the anchor at the same spot on screen.
            val targetX = if (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) (width - x) else x
            if (mLinkAnchorView.parent != null) {
                val view = mLinkAnchorView
                val layoutParams = mLinkAnchorView.layoutParams
                if (layoutParams is FrameLayout.LayoutParams) {
                    // The anchor is 1 px wide and as tall as the text span. Its only job is to
                    // give the menu a position.
                    layoutParams.width = 1
                    layoutParams.height = height
                    layoutParams.marginStart = targetX
                    layoutParams.topMargin = y
                }
                updateViewLayout(
                    view,
                    layoutParams,
                )
            } else {
                addView(
                    mLinkAnchorView,
                    FrameLayout.LayoutParams(1, height).apply {
                        marginStart = targetX
                        topMargin = y
                    },
                )
            }
        }
    }

    private fun setViewVisible(visible: Boolean) {
        // Only a real change is handled. Becoming hidden tears down the handles, magnifier and
        // popup once, and becoming visible restores nothing.
        if (viewVisible == visible) {
            return
        }
        if (!visible && viewVisible) {
            dismissTextHandler()
            hideLinkMenu()
            clearTextSelection()
        }
        viewVisible = visible
    }

    private inner class HandleDragListener(private val isStart: Boolean) : HandleDragCallback {
        private val downPoint = PointF()
        private val movePoint = PointF()

        override fun onDragEnd() {
            dragging = false
            hideLinkMenu()
            val endHandleData = textEngine.getTextPointData()
            val startHandleData = textEngine.getStartTextPoint()
            // A collapsed selection means both points share an index and are exactly 5 px wide.
            // That closes all menus, while any other result refreshes the handles.
            if (endHandleData == null || startHandleData == null ||
                (endHandleData.textIndex != startHandleData.textIndex || (endHandleData.p2.x - endHandleData.p1.x) != 5f)
            ) {
                setSelectAllEnabled(false)
            } else {
                dismissMenus(true)
            }
            touchEventCallback?.onSelectionChanged()
            textEngine.setAnimating(true)
            // An empty selection closes the menus even after the refresh above.
            if (textEngine.getAllSelectItem(true).isEmpty()) {
                dismissMenus(true)
            }
            textEngine.clearTextHandler()
            eventListeners.forEach { it.onDraggingChanged(false) }
        }

        override fun onDragStart() {
            dragging = true
            clearTextSelection()
            // The start listener reads the highlight point and the end listener reads the start
            // point. This swap matches how updateHandles assigns the windows.
            val handlePoint = if (isStart) textEngine.getTextPointData() else textEngine.getStartTextPoint()
            handlePoint?.run {
                downPoint.set(centerPoint)
                textEngine.setStartPoint(downPoint)
            }
            eventListeners.forEach { it.onDraggingChanged(true) }
        }

        override fun onDragMove(offsetX: Float, offsetY: Float, animate: Boolean) {
            // Moves without animation block popups until a later move allows them.
            popupAllowed = animate
            movePoint.set(
                downPoint.x + offsetX,
                downPoint.y + offsetY,
            )
            textEngine.setTouchPoint(movePoint)
            // The start handle drives onSwipeTo and the end handle drives onSwipeStart. Both
            // offset from the center saved on drag start.
            if (isStart) {
                gestureHandler.onSwipeTo(movePoint)
            } else {
                gestureHandler.onSwipeStart(movePoint)
            }
        }
    }
}
