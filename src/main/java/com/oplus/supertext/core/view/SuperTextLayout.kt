/*
 * Frame layout that places a SuperTextView over its first child, the image content, so that OCR
 * text can be selected by swiping. On the first attach it takes child 0 as the content and
 * subscribes to matrix and motion updates if the child is an ImageStatusSource. It then adds the
 * overlay, sized to follow the child's layout, and creates a TouchRouter that receives every later
 * touch. loadOcrResult passes OCR data to the overlay, and later matrix changes are forwarded
 * after scaling by the stored factor. A first-use tooltip points at the guide position until the
 * stored selection count reaches its limit.
 */
package com.oplus.supertext.core.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.garberex.appcompat.tooltips.COUIToolTips
import com.oplus.aiunit.ocr.result.OCRResult
import com.oplus.supertext.core.view.supertext.SuperTextView
import com.oplus.supertext.ostatic.R
import app.guideline.GuideLineCallback
import listener.SuperTextCallback
import com.oplus.supertext.interfaces.SelectTextType as SuperTextEventType
import app.supertext.util.getMatrixValue
import app.supertext.util.SuperTextPrefUtils

class SuperTextLayout constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ImageStatusListener {

    /**
     * Created on first access, so the debug flag is read at that moment and a later setDebug does
     * not reach the view.
     */
    private val swipeView: SuperTextView by lazy { SuperTextView(context).apply { setDebugMode(debug); setLongPressTextVibratorEnable(false); setEnableHighlight(true); addSuperTextEventListener(object : SuperTextCallback() { override fun onDataLoaded(text: String?) { getOnDataLoadedCallback() } }) } }

    private var contentView: View? = null
    private var touchRouter: TouchRouter? = null

    /**
     * Extra factor applied to the scale of incoming matrices. loadOcrResult sets it, and a value
     * of 1 passes matrices through unchanged.
     */
    private var scale = 1f
    /**
     * Reused buffer for the nine matrix entries, so a matrix change does not allocate.
     */
    private val matrixValues = FloatArray(9)
    private val tempMatrix by lazy { Matrix() }
    private var debug = false

    private var tooltips: COUIToolTips? = null
    /**
     * Guards the one-time setup in onAttachedToWindow, so reattaching does not add the overlay or
     * the router a second time.
     */
    private var firstAttach = true

    init {
        // The tooltip exists only while the stored selection count is below its limit. Its dismiss
        // listener nulls the field, which also stops loadOcrResult from setting up the guide
        // afterwards.
        if (SuperTextPrefUtils.isBelowSelectionLimit(context, false)) {
            tooltips = COUIToolTips(context).apply {
                setDismissOnTouchOutside(false)
                setContent(context.resources.getString(R.string.long_press_and_swipe_to_select_text))
                setOnDismissListener { tooltips = null }
            }
        }
    }

    fun setDebug(debug: Boolean) { this.debug = debug }
    val superTextView: SuperTextView get() = swipeView
    fun getSuperTextString(): String = swipeView.getSuperTextString()

    fun getOnDataLoadedCallback(): OnDataLoadedCallback? = null
    fun getOnEmptyAreaClickListener(): OnEmptyAreaClickListener? = null

    // The callback is not kept.
    fun setOnDataLoadedCallback(callback: OnDataLoadedCallback?) {}
    // The listener is not kept.
    fun setOnEmptyAreaClickListener(listener: OnEmptyAreaClickListener?) {}

    /**
     * Starts at wrap-content. resizeSwipeView later sets the exact size of the content.
     */
    private fun addSwipeView() { addView(swipeView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }

    private fun bindImageStatusListener() { (contentView as? ImageStatusSource)?.setImageStatusListener(this) }

    /**
     * Adds an invisible 1×1 anchor view that is moved to the guide's center, so the tooltip has a
     * target to point at.
     */
    private fun addGuideView(matrix: Matrix?) {
        val anchorView = View(context).apply {
            alpha = 0f
            visibility = VISIBLE
            isClickable = false
        }
        addView(anchorView, 1, 1)
        swipeView.setEnableGuide(true)
        swipeView.setGuideCallback(object : GuideLineCallback {
            override fun onGuideEnd() {}
            override fun onGuideStart(centerPoint: PointF) {
                val mValues = FloatArray(9)
                // Maps the guide center using the value getMatrixValue(0) returns as the scale for
                // both axes, plus the matrix translations. A null matrix gives a scale of 1 and no
                // offset. For example, center (100, 50) with scale 2 and translation (10, 20)
                // places the anchor at (210, 120).
                val mScale = matrix?.also { it.getValues(mValues) }?.let { it.getMatrixValue(0) } ?: 1f
                anchorView.translationX = (centerPoint.x * mScale) + mValues[2]
                anchorView.translationY = (centerPoint.y * mScale) + mValues[5]
                if (SuperTextPrefUtils.isBelowSelectionLimit(anchorView.context, false)) {
                    // Posted so it runs after the current work. Each guide that is shown adds one
                    // to the stored selection count.
                    anchorView.post { SuperTextPrefUtils.incrementSelectionCount(anchorView.context, false); tooltips?.showWithDirection(anchorView, 4) }
                }
            }
        })
        // Starting any selection dismisses the tooltip.
        swipeView.addSuperTextEventListener(object : SuperTextCallback() { override fun onSelectionStart() { tooltips?.dismiss() }; override fun onTextSelected(selectTextType: SuperTextEventType) {} })
    }

    /**
     * When scale is not 1, the incoming matrix is copied into tempMatrix, its x scale is
     * multiplied by scale, and the y scale is set to that same value. The caller's matrix is left
     * untouched. For example, an x scale of 0.5 with scale 2 gives 1 on both axes.
     */
    override fun onMatrixChanged(matrix: Matrix) {
        swipeView.setMatrix(
            if (scale != 1f) tempMatrix.also { it.set(matrix); it.getValues(matrixValues); matrixValues[Matrix.MSCALE_X] *= scale; matrixValues[Matrix.MSCALE_Y] = matrixValues[Matrix.MSCALE_X]; it.setValues(matrixValues) } else matrix
        )
    }

    /**
     * Each motion event reported by the content clears the overlay's selection.
     */
    override fun onMotionEvent(motionEvent: MotionEvent?) {
        swipeView.isMenuShowing()
        swipeView.clearSelection()
    }

    fun isSwiping() = swipeView.cancelSelection()
    fun isDebug() = debug

    /**
     * Stores scale first so that later onMatrixChanged calls use it. The matrix passed here
     * reaches the overlay without this scaling.
     */
    fun loadOcrResult(ocrResult: OCRResult, matrix: Matrix?, scale: Float) {
        this.scale = scale
        swipeView.postOcrResult(ocrResult, matrix)
        tooltips?.let { addGuideView(matrix) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (firstAttach) {
            // If there is no child yet, contentView stays null, and the router then consumes
            // touches without dispatching them.
            contentView = getChildAt(0)
            // The resize is posted to the overlay, so the layout params change outside the current
            // layout pass. The overlay follows the content's new width and height.
            contentView?.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ -> swipeView.post { resizeSwipeView(swipeView, right, left, bottom, top) } }
            bindImageStatusListener()
            addSwipeView()
            firstAttach = false
            // From here on, onInterceptTouchEvent claims every touch and hands it to the router.
            touchRouter = TouchRouter(context, swipeView, contentView)
        }
    }

    /**
     * Dismisses a tooltip that is still open, so it does not outlive the window.
     */
    override fun onDetachedFromWindow() { super.onDetachedFromWindow(); tooltips?.dismiss() }

    /**
     * Once the router exists, children never receive touches directly; TouchRouter decides where
     * each event goes.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean =
        if (touchRouter != null) true else super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent?): Boolean =
        touchRouter?.handleTouch(event) ?: super.onTouchEvent(event)

    /**
     * layoutParams is non-null because addSwipeView runs in the same attach before any posted
     * resize can run.
     */
    private fun resizeSwipeView(view: SuperTextView, right: Int, left: Int, bottom: Int, top: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = right - left
        layoutParams.height = bottom - top
        view.requestLayout()
    }

    /**
     * Marker interfaces with no methods, used here only as setter and getter types.
     */
    interface OnDataLoadedCallback
    interface OnEmptyAreaClickListener
}
