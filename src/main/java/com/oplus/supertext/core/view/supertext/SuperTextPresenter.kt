/*
 * Declares the operations the view layer uses to drive text recognised by OCR. They cover loading
 * an OCR result together with a transform matrix, and mapping touch points or raw coordinates to
 * character indexes. They also manage the selected range and read back its text, content and item
 * list, and report whether a point falls on text, an image or a link. Further setters switch
 * selection, copying, link menus, touch handling, scaling and animation state on or off.
 */
package com.oplus.supertext.core.view.supertext

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import com.oplus.aiunit.ocr.result.OCRResult
import com.oplus.supertext.core.data.ImageItem
import com.oplus.supertext.core.data.LinkTextData
import com.oplus.supertext.core.data.SelectImg
import com.oplus.supertext.core.data.SelectItem
import com.oplus.supertext.core.data.SuperTextData
import com.oplus.supertext.core.data.TextPointData

interface SuperTextPresenter {

    fun setClipRect(rect: RectF)

    fun setScale(x: Float, superLineIndex: Int)

    fun setCopyEnabled(enabled: Boolean)

    fun clearTextHandler()

    fun getTouchedIndex(point: PointF, isStart: Boolean): Int

    /**
     * autoComplete defaults to false, so a call passing only the point does not request it.
     */
    fun touchText(point: PointF, autoComplete: Boolean = false): Int

    fun isInsideText(x: Float, y: Float): Boolean

    fun isPointInImage(x: Float, y: Float): Boolean

    fun isLinkAt(index: Int): Boolean

    fun getSuperTextData(): SuperTextData?

    fun setMaxLines(maxLines: Int)

    fun getSelectImgs(): List<SelectImg>

    /**
     * Images are included by default.
     */
    fun getAllSelectItem(includeImages: Boolean = true): List<SelectItem>

    fun getLinkTextData(selectText: String?): LinkTextData?

    fun setOcrResult(ocrResult: OCRResult, matrix: Matrix?)

    fun getTransformMatrix(): Matrix

    fun setMatrix(matrix: Matrix?)

    fun getTextContent(): String?

    fun getSelectedText(): String?

    fun getSelectedContent(): String

    fun getTextPointData(): TextPointData?

    fun getStartTextPoint(): TextPointData?

    fun getTextIndex(): Int

    fun getSelectionCount(): Int

    fun getLineCount(): Int

    fun setSelectMode(selectAll: Boolean)

    fun setSelectable(selectable: Boolean)

    fun setAllowLinkMenu(allow: Boolean)

    fun setLinkMenuAllowed(allowed: Boolean)

    fun setIgnoreTouch(ignore: Boolean)

    fun isHighlighted(): Boolean

    fun isTouchInText(point: PointF): Boolean

    fun isScaling(): Boolean

    fun isTextSelected(): Boolean

    fun isSelectedAt(i: Int): Boolean

    fun setStartPoint(point: PointF)

    fun setTouchPoint(touchPoint: PointF)

    fun isSelectedIndex(pos: Int): Boolean

    fun setTouchEnabled(enabled: Boolean)

    /**
     * updateText defaults to false while flag and moving default to true, so a call giving only
     * the two indexes is treated as a moving update that does not request a text update.
     */
    fun updateSelectTextIndex(
        startIndex: Int,
        endIndex: Int,
        updateText: Boolean = false,
        flag: Boolean = true,
        moving: Boolean = true
    ): Boolean

    fun selectRange(startIndex: Int, endIndex: Int)

    fun setImageItems(imageItems: List<ImageItem>)

    fun clearSelection()

    fun getLinkRange(center: Int): Pair<Int, Int>

    fun getTextRect(context: Context, index: Int): Pair<Int, Int>

    fun setAnimating(isAnimating: Boolean)
}
