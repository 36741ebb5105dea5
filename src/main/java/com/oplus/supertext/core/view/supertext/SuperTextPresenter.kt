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

/**
 * The selection and link contract that the view drives. Indices are positions in the recognized
 * text.
 */
internal interface SuperTextPresenter {

    fun setSelectionEnabled(enabled: Boolean)

    fun setImageSelectEnabled(enabled: Boolean)

    fun clearSelection()

    fun getSuperTextData(): SuperTextData

    fun setSelectedImageIndex(index: Int)

    fun setVisibleRect(rect: RectF)

    /**
     * Sorting is on by default. Pass false to keep the items in their stored order.
     */
    fun getAllSelectItem(needSort: Boolean = true): List<SelectItem>

    fun hasSelectedText(): Boolean

    fun setImageItems(imageItems: List<ImageItem>)

    fun isAllSelected(): Boolean

    fun getStartPointData(): TextPointData

    fun getSelectStartIndex(): Int

    fun updateStartHandle(point: PointF)

    fun isIndexSelected(index: Int): Boolean

    fun isTextEmpty(): Boolean

    fun setLinkUnderlineVisible(visible: Boolean)

    /**
     * The flags allow silent updates during drags. Listener notification and redraw happen by
     * default and can be turned off separately.
     */
    fun updateSelectTextIndex(
        startIndex: Int,
        endIndex: Int,
        isDragging: Boolean = false,
        needNotify: Boolean = true,
        needInvalidate: Boolean = true
    ): Boolean

    fun setSelectRange(start: Int, end: Int)

    fun isTouchInImage(point: PointF): Boolean

    fun setLinkEnabled(enabled: Boolean)

    fun setDebugMode(enabled: Boolean)

    fun updateEndHandle(point: PointF)

    fun getSelectedText(): String

    fun setImageMatrix(matrix: Matrix)

    /**
     * Returns the start and end index pair of the word around the index.
     */
    fun getWordRange(context: Context, index: Int): Pair<Int, Int>

    fun getSelectEndIndex(): Int

    fun getEndPointData(): TextPointData

    fun setTextScale(scale: Float, orientation: Int)

    fun getAllText(): String

    fun setAllSelected(selected: Boolean)

    fun getTextCount(): Int

    fun getSelectImages(): List<SelectImg>

    fun isTouchInSelectArea(x: Float, y: Float): Boolean

    fun touchText(point: PointF, isLongPress: Boolean = false): Int

    fun resetSelection()

    fun isLinkIndex(index: Int): Boolean

    fun getLinkText(): String

    fun getLineRange(index: Int): Pair<Int, Int>

    fun isImageIndex(index: Int): Boolean

    fun isTouchInLink(x: Float, y: Float): Boolean

    fun setImageSelected(selected: Boolean)

    fun findLinkTextData(text: String): LinkTextData

    /**
     * The matrix is passed with the OCR result, so result geometry and screen positions can be
     * related.
     */
    fun setOcrResult(ocrResult: OCRResult, matrix: Matrix)

    fun touchImage(point: PointF, isLongPress: Boolean): Int

    fun setTextSelected(selected: Boolean)

    fun getImageMatrix(): Matrix
}
