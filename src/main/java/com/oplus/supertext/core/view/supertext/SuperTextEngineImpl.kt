/*
 * Turns an OCR result and an optional set of image regions into a selectable text model and serves
 * touch, selection, link and copy queries to a TextToolView. setImageItems registers images, then
 * setOcrResult runs applyOcrResult on a worker thread: it wraps OCR items that fall inside an
 * image with START/END marker items, orders the items (buildOcrItemWraps), and buildSuperTextData
 * flattens every character box into one global text index space held in superTextData. Touch
 * coordinates arrive in view space and are mapped into content space through inverseMatrix
 * (setTouchPoint); content points go back to view space through matrix (setStartPoint). Selection
 * is kept as startIndex/endIndex plus the swipe mask inside SuperTextData, and collectSelectTexts
 * and mergeSelectItems turn that mask into copyable text and image items. View callbacks after a
 * rebuild are posted to the main thread.
 */
package com.oplus.supertext.core.view.supertext

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import com.oplus.supertext.core.view.supertext.SortType as SortRule
import app.ocr.sort.OcrResultSorter
import statistics.Analytics
import app.supertext.util.SuperTextLog
import app.supertext.util.TextGeometry
import app.supertext.util.ThreadUtil
import com.oplus.aiunit.ocr.result.OCRItem
import com.oplus.aiunit.ocr.result.OCRResult
import com.oplus.supertext.core.data.ImageItem
import com.oplus.supertext.core.data.LineTextData
import com.oplus.supertext.core.data.LinkTextData
import com.oplus.supertext.core.data.OcrItemWrap
import com.oplus.supertext.core.data.SelectImg
import com.oplus.supertext.core.data.SelectItem
import com.oplus.supertext.core.data.SelectText
import com.oplus.supertext.core.data.SuperLinkBean
import com.oplus.supertext.core.data.SuperTextData
import com.oplus.supertext.core.data.TextLayoutResult
import com.oplus.supertext.core.data.TextPointData
import com.oplus.supertext.core.data.TextSwipeData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import linebreak.LineBreakCalculator

class SuperTextEngineImpl(private val view: TextToolView) : SuperTextPresenter {

    // -------------------------------------------------------------------------
    // Group: CONFIGURATION
    // -------------------------------------------------------------------------
    private var SELECTABLE = false
    /**
     * Stored by setSelectable; nothing else in this class reads it.
     */
    private var linksEnabled = true
    /**
     * Cleared through setLinkMenuAllowed; while false, clearTextHandler returns at once and shows
     * no text tool.
     */
    private var updatesEnabled = true
    /**
     * Set through setTouchEnabled; while true, isSelectedAt reports no link and getLinkRange
     * returns (-1, -1).
     */
    private var linkSuppressed = false
    private var ignoreTouch = false
    /**
     * Clip area in view coordinates; its left/top are added to every OCR corner in
     * createTextPointData, so a change only shows after the next setOcrResult rebuild.
     */
    private val viewRect = RectF()

    // -------------------------------------------------------------------------
    // Group: CORE TEXT DATA
    // -------------------------------------------------------------------------
    private var superTextData: SuperTextData? = null
    /**
     * Reference link beans of the last build; cleared and refilled by buildSuperTextData and sent
     * to listeners with onLinksUpdated.
     */
    private val superLinks = mutableListOf<SuperLinkBean>()
    /**
     * Registered images keyed by their list position as a string ("0", "1", ...), assigned in
     * setImageItems.
     */
    private val imageItemsById = ConcurrentHashMap<String, ImageItem>()
    /**
     * Working copy used during one applyOcrResult run: it starts as all images and loses each
     * image once it has been placed in the item sequence, so every image gets markers once from
     * the pending passes.
     */
    private val pendingImageItems = ConcurrentHashMap<String, ImageItem>()
    /**
     * Maps each START/END marker item created by createImageMarker back to its image, so
     * buildSuperTextData can write fromIndex/toIndex on the image.
     */
    private val ocrItemImageMap = ConcurrentHashMap<OCRItem, ImageItem>()
    /**
     * Global text indices of START and END marker characters; collectSelectTexts turns a selected
     * boundary index into an empty separator entry.
     */
    private val imageBoundaryIndices = CopyOnWriteArrayList<Int>()

    // -------------------------------------------------------------------------
    // Group: TOUCH & GESTURE STATE
    // -------------------------------------------------------------------------
    private var swipeLocked = false
    /**
     * Index of the last character or image boundary hit by touchText.
     */
    private var lastTouchedIndex = -1
    /**
     * While the text tool is showing, isAutoSelectAllowed returns this value; it is reset to true
     * when the selection is cleared in updateSelectTextIndex.
     */
    private var autoSelectEnabled = true
    private val matrix = Matrix()
    /**
     * Always the inverse of matrix; both are set together in setMatrix, and setTouchPoint relies
     * on it to turn view coordinates into content coordinates.
     */
    private val inverseMatrix = Matrix()
    /**
     * Scratch arrays for Matrix.mapPoints shared by setStartPoint and setTouchPoint; calls from
     * different threads must not interleave.
     */
    private val mappedPoint = FloatArray(2)
    private val rawPoint = FloatArray(2)
    /**
     * Selection ends as global text indices; -1 on both means no selection. getLineCount returns
     * startIndex and getSelectionCount returns endIndex.
     */
    private var startIndex = -1
    private var endIndex = -1
    private var startLine: LineTextData? = null
    private var endLine: LineTextData? = null
    /**
     * Extra tolerances passed to TextPointData.contains in touchText when autoComplete is set.
     */
    private var leftHitSlop = 0f
    private var rightHitSlop = 0f
    private var autoScrollDone = false

    // -------------------------------------------------------------------------
    // Group: UTILITIES
    // -------------------------------------------------------------------------
    private val mainHandler = Handler(Looper.getMainLooper())
    private val layoutHelper = LineBreakCalculator()
    /**
     * Shared scratch point; the public hit-test methods overwrite it, so its value is only valid
     * until the next such call.
     */
    private val tempPoint = PointF()

    // -------------------------------------------------------------------------
    // Group: LIFECYCLE
    // -------------------------------------------------------------------------
    init {
        // Until setClipRect is called, the clip area is the full view with its origin at 0,0, so
        // OCR coordinates are used unshifted.
        viewRect.set(0f, 0f, view.getViewWidth().toFloat(), view.getViewHeight().toFloat())
    }

    override fun setClipRect(rect: RectF) {
        viewRect.set(rect)
    }

    /**
     * Picks a scale centre on the line at superLineIndex: the touch x is kept if it lies within
     * the line's horizontal extent, or within the image extent when superLineIndex is an image
     * boundary index, else the x of that index's p3 corner is used; y is the midpoint of p1.y and
     * p3.y. The point is mapped to view space before it is handed to the view. Example: line spans
     * x 100..400, x = 450 and p3.x = 395, so the centre x becomes 395.
     */
    override fun setScale(x: Float, superLineIndex: Int) {
        val data = superTextData ?: return
        // No data or no line for this index means no scale centre is set.
        val boundPointData = data.getLineTextDataByIndex(superLineIndex)?.boundPointData ?: return
        var minX = boundPointData.minX
        var maxX = boundPointData.maxX
        var pointX = 0f
        var verticalCenter = 0f

        val pointData = superTextData?.getTextPointDataByIndex(superLineIndex)
        if (pointData != null) {
            verticalCenter = (pointData.p1.y + pointData.p3.y) / 2f
            pointX = pointData.p3.x
        }
        val imageRectMap = superTextData?.imageRectMap
        if (imageRectMap != null) {
            for ((imagePair, imageRect) in imageRectMap) {
                // imageRectMap keys hold the START index in x and the END index in y, so either
                // boundary selects the image's left/right as the allowed range.
                if (superLineIndex == imagePair.x || superLineIndex == imagePair.y) {
                    minX = imageRect.left
                    maxX = imageRect.right
                }
            }
        }

        val targetX = if (x in minX..maxX) {
            x
        } else {
            pointX
        }
        tempPoint.set(targetX, verticalCenter)
        // Maps the content-space point into view space in place before it is used as the scale
        // centre.
        setStartPoint(tempPoint)
        view.setScaleCenter(tempPoint.x, tempPoint.y)
    }

    override fun setCopyEnabled(enabled: Boolean) {
        autoSelectEnabled = enabled
    }

    /**
     * Shows the text tool next to the current selection: top-left of the first selected character
     * for the anchor and its left edge height (p4.y - p1.y in view space) for the height.
     */
    override fun clearTextHandler() {
        if (!updatesEnabled) return
        val minIndex = getMinSwipedIndex()
        val maxIndex = getMaxSwipedIndex()

        // Nothing is shown when the swipe mask has no selected index.
        if (minIndex != -1 && maxIndex != -1) {
            val minPoint = superTextData?.getTextPointDataByIndex(minIndex)
            val maxPoint = superTextData?.getTextPointDataByIndex(maxIndex)
            // A single selected character whose box is exactly 5 wide matches the marker squares
            // built by createImageMarker (both corners are shifted by the same viewRect.left), so
            // a lone image marker only dismisses menus instead of showing the tool.
            if (minPoint != null && maxPoint != null && minIndex == maxIndex && minPoint.p2.x - maxPoint.p1.x == 5F) {
                val textView = view
                if (textView is SuperTextView) {
                    textView.dismissMenus()
                }
                return
            }

            val startPoint = superTextData?.getTextPointDataByIndex(minIndex)
            val baseY: Int
            val baseX: Int
            val height: Int
            if (startPoint != null) {
                tempPoint.set(startPoint.p1.x, startPoint.p1.y)
                // Both corners are mapped through the forward matrix and then offset by the view's
                // start position to get screen coordinates.
                setStartPoint(tempPoint)
                baseX = (tempPoint.x + view.getViewStartX()).toInt()
                baseY = (tempPoint.y + view.getViewStartY()).toInt()
                tempPoint.set(startPoint.p4.x, startPoint.p4.y)
                setStartPoint(tempPoint)
                val endX = view.getViewStartX()
                val endY = (tempPoint.y + view.getViewStartY()).toInt()
                height = endY - baseY
            } else {
                baseX = 0
                baseY = 0
                height = 0
            }

            // Width is passed as 0; the tool is sized from the anchor and the height alone.
            view.showTextTool(baseX, baseY, 0, height, getSelectedContent(), isSelectAll(), false, true)
        }
    }

    // -------------------------------------------------------------------------
    // Group: OCR & LAYOUT
    // -------------------------------------------------------------------------

    private fun buildOcrItemWraps(ocrResult: OCRResult): Array<OcrItemWrap> {
        val paragraphSortStatus = OcrResultSorter.isParagraphSupported(ocrResult)

        val sortedResult: OCRResult?
        if (paragraphSortStatus) {
            // The when is exhaustive over SortRule, so every sort type sets sortedResult.
            sortedResult = when (view.getSuperTextConfig().getSortType()) {
                SortRule.LOCAL_RULE -> {
                    SuperTextLog.info(TAG, "buildOcrItemWraps sorted by LOCAL_RULE")
                    OcrResultSorter.sortResultWithOrientation(ocrResult, view.getOnSortListener())
                }
                SortRule.TEXT_LAYOUT_RULE -> {
                    null
                }
                SortRule.CLOUD_RULE -> {
                    SuperTextLog.info(TAG, "buildOcrItemWraps sorted by CLOUD_RULE")
                    OcrResultSorter.sortResult(ocrResult, view.getOnSortListener())
                }
            }
        } else {
            sortedResult = null
        }

        if (sortedResult != null) {
            val items = sortedResult.items
            // Wraps built here carry only the item; paragraph and row ids come from OcrItemWrap's
            // own defaults.
            return Array(items.size) { index -> OcrItemWrap(items[index]) }
        } else {
            val layouter = TextLayoutResult(ocrResult)
            val wraps = layouter.ocrItemWraps
            if (wraps != null && wraps.size > 1) {
                wraps.sortWith(ItemIdComparator())
            }
            val start = System.currentTimeMillis()
            // The multi-step layout runs only when paragraph sorting is unsupported and the deep
            // link manager enables the old layout; autoLayout is the fallback when that path does
            // not report layoutSuccess, and the only step otherwise.
            if (!paragraphSortStatus && view.getDeepLinkManager().isOldLayoutEnabled()) {
                SuperTextLog.info(TAG, "layout by old step")
                layouter.doLayout()
                layouter.getParaAndRow()
                layouter.getParaAndRowWithBlankExtension()
                if (!layouter.layoutSuccess) {
                    layouter.autoLayout()
                }
            } else {
                SuperTextLog.info(TAG, "no need layout, isSupportSort=$paragraphSortStatus")
                layouter.autoLayout()
            }
            val cost = System.currentTimeMillis() - start
            SuperTextLog.info(TAG, "do layout all time = $cost")
            SuperTextLog.info(TAG, "buildOcrItemWraps sorted by TEXT_LAYOUT_RULE")
            return layouter.ocrItemWraps
        }
    }

    /**
     * Returns every unplaced image whose vertical centre lies above the midpoint of rect[1] and
     * rect[3] of the given item, ordered by ImageLeftTieComparator over ImageTopComparator.
     * Example: rect[1] = 100 and rect[3] = 104 give yMid 102, so an image centred at y 80 is
     * returned. Any exception is logged and yields null, which the caller treats as no images.
     */
    private fun findImagesInRow(rect: DoubleArray): List<MutableMap.MutableEntry<String, ImageItem>>? {
        return try {
            val overlapping = ArrayList<MutableMap.MutableEntry<String, ImageItem>>()
            for (item in pendingImageItems.entries) {
                val yMid = (rect[1].toInt() + rect[3].toInt()) / 2
                val isAbove = item.value.imageRect.centerY() < yMid
                if (isAbove) {
                    overlapping.add(item)
                }
            }
            // The list is a copy, so the caller can remove entries from pendingImageItems while
            // iterating the result.
            overlapping.toList().sortedWith(ImageLeftTieComparator(ImageTopComparator()))
        } catch (e: Exception) {
            SuperTextLog.error(TAG, "check ocr item in image error  $e")
            null
        }
    }

    /**
     * Returns the first image (in map iteration order) whose integer rect contains any of the
     * item's four corners or the midpoint of its first and third corners, which catches items that
     * fully enclose part of an image too. rect holds four x,y pairs in order p1..p4. Returns null
     * when nothing matches or an exception is logged.
     */
    private fun findImageAt(rect: DoubleArray): MutableMap.MutableEntry<String, ImageItem>? {
        try {
            for (item in imageItemsById.entries) {
                val imageRect = item.value.imageRect
                val containsP1 = imageRect.contains(rect[0].toInt(), rect[1].toInt())
                val containsP2 = imageRect.contains(rect[2].toInt(), rect[3].toInt())
                val containsP3 = imageRect.contains(rect[4].toInt(), rect[5].toInt())
                val containsP4 = imageRect.contains(rect[6].toInt(), rect[7].toInt())
                val anyContains = containsP1 || containsP2 || containsP3 || containsP4
                val containsCenter = imageRect.contains((rect[0].toInt() + rect[4].toInt()) / 2, (rect[1].toInt() + rect[5].toInt()) / 2)
                if (anyContains || containsCenter) {
                    return item
                }
            }
        } catch (e: Exception) {
            SuperTextLog.error(TAG, "check ocr item in image error  $e")
        }
        return null
    }

    /**
     * With isEnd set, the builder keeps growing across lines and only gets a single newline at
     * each line end (none if empty or already ending in one); otherwise the builder's text is
     * flushed as one SelectText at yMin and cleared.
     */
    private fun appendSelectedText(isEnd: Boolean, selectBuilder: StringBuilder, yMin: Int, outList: MutableList<SelectText>) {
        if (isEnd) {
            val last = selectBuilder.length
            if (last <= 0 || selectBuilder[last - 1] == '\n') {
            } else {
                selectBuilder.append("\n")
            }
        } else {
            outList.add(SelectText(selectBuilder.toString(), yMin))
            selectBuilder.clear()
        }
    }

    // Builds a small placeholder OCR item marking the start (top-left) or end (bottom-right) of an image
    private fun createImageMarker(image: ImageItem, start: Boolean, itemId: Int): OCRItem {
        // Side length of the marker square in OCR coordinates; clearTextHandler recognises markers
        // by this width.
        val magic = 5.0
        val imageId = image.imageId
        val imageRect = image.imageRect
        var item = OCRItem()
        item.angle = 0
        // The marker text carries the image id after the tag, so buildSuperTextData detects
        // markers by the tag substring.
        item.text = (if (start) "==START==" else "==END==") + imageId
        if (start) {
            // Start square covers the image's top-left corner, e.g. left 10, top 20 gives
            // (10,20)-(15,25); the same 8-value array fills every geometry field so each marker
            // yields exactly one character box.
            val leftRect = doubleArrayOf(imageRect.left.toDouble(), imageRect.top.toDouble(), imageRect.left.toDouble() + magic,
                imageRect.top.toDouble(), imageRect.left.toDouble() + magic, imageRect.top.toDouble() + magic,
                imageRect.left.toDouble(), imageRect.top.toDouble() + magic)
            item.probabilities = leftRect
            item.polygon = leftRect
            item.rect = leftRect
            item.charBoxes = arrayOf(leftRect)
            item.charBoxesRect = arrayOf(leftRect)
            item.itemId = itemId
            item.isEndOfLine = 0
            // Registering the marker lets buildSuperTextData find the image when it reaches this
            // item.
            ocrItemImageMap[item] = image
            return item
        }
        // End square covers the bottom-right corner, e.g. right 200, bottom 300 gives
        // (195,295)-(200,300).
        val rightRect = doubleArrayOf(imageRect.right.toDouble() - magic, imageRect.bottom.toDouble() - magic,
            imageRect.right.toDouble(), imageRect.bottom.toDouble() - magic,
            imageRect.right.toDouble(), imageRect.bottom.toDouble(),
            imageRect.right.toDouble() - magic, imageRect.bottom.toDouble())
        item.probabilities = rightRect
        item.polygon = rightRect
        item.rect = rightRect
        item.charBoxes = arrayOf(rightRect)
        item.charBoxesRect = arrayOf(rightRect)
        item.itemId = itemId
        item.isEndOfLine = 0
        ocrItemImageMap[item] = image
        return item
    }

    /**
     * Walks the ordered wraps and gives every non-null character box the next global text index,
     * building the plain text, the formatted text (with newlines after lines flagged isEndOfLine),
     * one LineTextData per wrap and the set of line-end indices. Lines between a START and an END
     * marker are flagged inImage, and the marker indices are recorded in imageBoundaryIndices and
     * on the image. Finally it computes the line width limit from the matrix scale and parses
     * links from the finished lines.
     */
    private fun buildSuperTextData(ocrResult: OCRResult): SuperTextData {
        val lineList = ArrayList<LineTextData>()
        val textBuilder = StringBuilder()
        val formatTextBuilder = StringBuilder()
        val wrapIndexSet = HashSet<Int>()
        superLinks.clear()
        val wraps = buildOcrItemWraps(ocrResult)
        // Starts at -1 so the first character box gets index 0; startTextIndex is always one past
        // the last index used.
        var textIndex = -1
        var inImage = false
        for ((lineIndex, wrap) in wraps.withIndex()) {
            val item = wrap.item
            val text = item.text
            val angle = item.angle
            val startTextIndex = textIndex + 1
            // The inImage guard makes only the first START be honoured until an END closes the
            // block.
            if (!inImage && text.contains("==START==")) {
                imageBoundaryIndices.add(startTextIndex)
                val imageItem = ocrItemImageMap[item]
                if (imageItem != null) {
                    imageItem.fromIndex = startTextIndex
                }
                inImage = true
            }
            // The line's bounding box uses text index -1, since it is not a character.
            val boundPointData = createTextPointData(lineIndex, -1, item.text, false, item.rect, angle)
            val length = item.text.length
            val lineBuilder = StringBuilder()
            val pointDataList = ArrayList<TextPointData>()
            val charBoxesRect = item.charBoxesRect
            if (charBoxesRect != null) {
                var charIndex = 0
                for ((boxIndex, box) in charBoxesRect.withIndex()) {
                    if (box != null) {
                        textIndex++
                        val charText: String
                        // Boxes beyond the text length get a space so text indices and box indices
                        // stay aligned.
                        if (charIndex < length) {
                            charText = item.text[charIndex].toString()
                            charIndex++
                        } else {
                            charText = " "
                        }
                        lineBuilder.append(charText)
                        pointDataList.add(
                            createTextPointData(lineIndex, textIndex, charText, boxIndex == item.charBoxesRect.size - 1, box, angle)
                        )
                    }
                }
            }
            textBuilder.append(lineBuilder)
            formatTextBuilder.append(lineBuilder)
            if (wrap.item.isEndOfLine == 1) {
                // Records the last character index of a line that ends a text row;
                // collectSelectTexts uses this set to break copied text into lines.
                wrapIndexSet.add(textIndex)
                formatTextBuilder.append("\n")
            }
            val isImageMarker = text.contains("==START==") || text.contains("==END==")
            lineList.add(
                LineTextData(
                    lineIndex,
                    startTextIndex,
                    textIndex,
                    boundPointData,
                    pointDataList,
                    lineBuilder.toString(),
                    wrap.paragraphId,
                    wrap.rowId,
                    inImage,
                    isImageMarker
                )
            )
            // The END marker line is added while inImage is still true, so the marker itself
            // belongs to the image block before the flag is cleared.
            if (inImage && text.contains("==END==")) {
                imageBoundaryIndices.add(textIndex)
                val imageItem = ocrItemImageMap[item]
                if (imageItem != null) {
                    imageItem.toIndex = startTextIndex
                }
                inImage = false
            }
        }
        val transformMatrix = getTransformMatrix()
        var scale = 1.0f
        if (transformMatrix != null) {
            val values = FloatArray(9)
            transformMatrix.getValues(values)
            // values[0] is the matrix x-scale; only a positive value is used, otherwise the scale
            // stays 1. Example: view width 1080 with scale 2 gives maxWidth 540.
            if (values[0] > 0.0f) {
                scale = values[0]
            }
        }
        val maxWidth = view.getViewWidth() / scale
        val linkTextList = view.getDeepLinkManager().parseLinks(lineList)
        // Only links that carry a reference bean are published to superLinks.
        linkTextList.mapNotNullTo(superLinks) { it.referenceLinkBean }
        view.setLinkTextData(linkTextList)
        return SuperTextData(
            textBuilder.toString(),
            formatTextBuilder.toString(),
            wrapIndexSet,
            lineList,
            imageItemsById,
            linkTextList,
            maxWidth.toInt(),
            view.isTextToolShowing(),
            view.getLinkGap(),
            SELECTABLE
        )
    }

    /**
     * Converts one 8-value OCR box (x,y pairs p1..p4) into a TextPointData, shifting each corner
     * by the clip rect origin. Example: rect[0] = 10 with viewRect.left = 50 gives p1.x = 60.
     */
    private fun createTextPointData(
        lineIndex: Int,
        textIndex: Int,
        text: String,
        isLineEnd: Boolean,
        rect: DoubleArray,
        angle: Int
    ): TextPointData {
        return TextPointData(
            lineIndex,
            textIndex,
            text,
            isLineEnd,
            PointF(rect[0].toFloat() + viewRect.left, rect[1].toFloat() + viewRect.top),
            PointF(rect[2].toFloat() + viewRect.left, rect[3].toFloat() + viewRect.top),
            PointF(rect[4].toFloat() + viewRect.left, rect[5].toFloat() + viewRect.top),
            PointF(rect[6].toFloat() + viewRect.left, rect[7].toFloat() + viewRect.top),
            angle
        )
    }

    /**
     * Rebuilds the text model for a new OCR result; runs on a worker thread via setOcrResult.
     * Without images the result is used as is. With images it builds a new item sequence:
     * consecutive OCR items inside the same image are bracketed by START/END markers, images
     * containing no text are then inserted as empty START/END pairs by vertical position, and
     * every item is renumbered consecutively so the sort in buildOcrItemWraps restores this order.
     */
    private fun applyOcrResult(matrix: Matrix?, ocrResult: OCRResult) {
        var newOcrResult = ocrResult
        imageBoundaryIndices.clear()
        ocrItemImageMap.clear()
        pendingImageItems.clear()
        // Every image starts as pending and is removed once it receives markers.
        pendingImageItems.putAll(imageItemsById)

        if (imageItemsById.isNotEmpty()) {
            newOcrResult = OCRResult()
            val newItems = ArrayList<OCRItem>()
            val imageOrder = LinkedHashSet<ImageItem>()
            val ocrItemsToImage = LinkedHashMap<OCRItem, ImageItem?>()

            for (item in ocrResult.items) {
                val rect = item.rect
                // Each OCR item is assigned to at most one image, the first whose rect it touches.
                val hit = findImageAt(rect)
                if (hit == null) {
                    ocrItemsToImage[item] = null
                } else {
                    pendingImageItems.remove(hit.key)
                    ocrItemsToImage[item] = hit.value
                    if (!imageOrder.contains(hit.value)) {
                        imageOrder.add(hit.value)
                    }
                }
            }

            // Surround OCR items that lie inside an image with START/END marker items
            var itemIndex = 0
            var lastImage: ImageItem? = null
            for (item in ocrItemsToImage.entries) {
                val ocrItem = item.key
                val imageItem = item.value
                // Same image as the previous item (or both outside images) continues the current
                // run with no marker.
                if (lastImage == imageItem) {
                    ocrItem.itemId = itemIndex
                    newItems.add(ocrItem)
                    itemIndex++
                    continue
                } else if (imageItem != null) {
                    if (lastImage != null) {
                        newItems.add(createImageMarker(lastImage, false, itemIndex))
                        itemIndex++
                    }
                    newItems.add(createImageMarker(imageItem, true, itemIndex))
                    itemIndex++
                } else {
                    // Here imageItem is null and lastImage is not (the equal case was handled
                    // above), so this closes the open image before a plain item.
                    newItems.add(createImageMarker(lastImage!!, false, itemIndex))
                    itemIndex++
                }
                ocrItem.itemId = itemIndex
                newItems.add(ocrItem)
                itemIndex++
                lastImage = imageItem
            }
            // Closes an image block that runs to the end of the list.
            lastImage?.let { newItems.add(createImageMarker(it, false, itemIndex)) }

            // Images without any OCR item are inserted by their vertical position
            if (pendingImageItems.isNotEmpty()) {
                // Second pass over the bracketed sequence: images with no text inside are placed
                // before the first item whose row midline lies below the image centre.
                LinkedHashMap<OCRItem, ImageItem?>().putAll(ocrItemsToImage)
                ocrItemsToImage.clear()
                val itemsWithRows = ArrayList<OCRItem>().apply { addAll(newItems) }
                newItems.clear()
                var openImageFlag = false
                val pendingInRow = ConcurrentHashMap<String, ImageItem>()
                itemIndex = 0
                for (item in itemsWithRows) {
                    val rect = item.rect
                    val rowImagesPair = findImagesInRow(rect)
                    if (rowImagesPair != null) {
                        for (pair in rowImagesPair) {
                            pendingImageItems.remove(pair.key)
                            // Outside an open image block the empty START/END pair is inserted
                            // right before the current item; inside one it is deferred so blocks
                            // never nest.
                            if (!openImageFlag) {
                                newItems.add(createImageMarker(pair.value, true, itemIndex))
                                itemIndex++
                                newItems.add(createImageMarker(pair.value, false, itemIndex))
                                itemIndex++
                            } else {
                                pendingInRow[pair.key] = pair.value
                            }
                        }
                    }
                    item.itemId = itemIndex
                    newItems.add(item)
                    itemIndex++
                    if (!openImageFlag) {
                        // The flag is updated from the item just added, so a deferred image is
                        // flushed right after the END marker that closes the block.
                        openImageFlag = item.text.contains("==START==")
                    } else if (item.text.contains("==END==")) {
                        openImageFlag = false
                    }
                    if (!openImageFlag && pendingInRow.isNotEmpty()) {
                        for (pair in pendingInRow.entries) {
                            newItems.add(createImageMarker(pair.value, true, itemIndex))
                            itemIndex++
                            newItems.add(createImageMarker(pair.value, false, itemIndex))
                            itemIndex++
                        }
                        pendingInRow.clear()
                    }
                }
                // Images still unplaced, e.g. below all text, go at the very end.
                for (pair in pendingImageItems.entries) {
                    newItems.add(createImageMarker(pair.value, true, itemIndex))
                    itemIndex++
                    newItems.add(createImageMarker(pair.value, false, itemIndex))
                    itemIndex++
                }
            }

            newOcrResult.angle = ocrResult.angle
            newOcrResult.items = newItems.toTypedArray()
        }

        // The matrix is set first: buildSuperTextData reads its scale for the line width.
        setMatrix(matrix)
        superTextData = buildSuperTextData(newOcrResult)

        // Listeners and view calls run on the main thread after the model has been replaced.
        mainHandler.post {
            for (listener in view.getSuperTextEventListeners()) {
                listener.onTextUpdated(getTextContent())
                listener.onLinksUpdated(getTextContent(), superLinks)
            }
            if (view.isScaleSelecting() && !autoScrollDone) {
                view.hideTextHandler()
            }
            if (imageItemsById.isNotEmpty()) {
                view.resetScale()
            }
        }
    }

    // -------------------------------------------------------------------------
    // Group: TEXT INDEXING & SELECTION
    // -------------------------------------------------------------------------

    private fun collectSelectTexts(flag: Boolean): MutableList<SelectText> {
        var yMin = Int.MAX_VALUE
        val returnList = mutableListOf<SelectText>()
        val selectBuilder = StringBuilder()
        val currentData = superTextData ?: return returnList
        val mask = currentData.swipedMask
        if (mask == null || mask.isEmpty()) {
            return returnList
        }
        for (i in mask.indices) {
            if (mask[i]) {
                // A selected image boundary becomes an empty separator at the previous entry's y,
                // or Int.MAX_VALUE when it is the first entry.
                if (imageBoundaryIndices.contains(i)) {
                    if (returnList.size > 0) {
                        val prevY = returnList[returnList.size - 1].y
                        returnList.add(SelectText("", prevY))
                    } else {
                        returnList.add(SelectText("", yMin))
                    }
                } else if (!currentData.swipedTextInImageList.contains(i)) {
                    val item = currentData.getTextPointDataByIndex(i)
                    if (item != null) {
                        yMin = min(item.minY.roundToInt(), yMin)
                        selectBuilder.append(item.text)
                    } else {
                        continue
                    }
                    // Only a line-end index flushes or newline-terminates the builder; other
                    // characters keep accumulating.
                    if (!currentData.wrapIndexSet.contains(i)) {
                        continue
                    }
                    appendSelectedText(flag, selectBuilder, yMin, returnList)
                } else {
                    continue
                }
            } else {
                // Leaving a selected run: the pending text is flushed, then a separator follows if
                // the last entry holds text.
                if (selectBuilder.length > 0) {
                    appendSelectedText(flag, selectBuilder, yMin, returnList)
                    if (returnList.size > 0 && returnList[returnList.size - 1].result.isNotEmpty()) {
                        val prevY = returnList[returnList.size - 1].y
                        returnList.add(SelectText("", prevY))
                    } else {
                        continue
                    }
                } else if (i > 0 && currentData.wrapIndexSet.contains(i - 1) && mask[i - 1] && returnList.size > 0) {
                    val prevY = returnList[returnList.size - 1].y
                    returnList.add(SelectText("", prevY))
                } else {
                    continue
                }
            }
            yMin = Int.MAX_VALUE
        }
        if (selectBuilder.length > 0) {
            returnList.add(SelectText(selectBuilder.toString(), yMin))
            selectBuilder.clear()
        }
        return returnList
    }

    /**
     * Highest selected index in the swipe mask, or -1 when nothing is selected or there is no
     * data.
     */
    private fun getMaxSwipedIndex(): Int {
        var index = -1
        val mask = superTextData?.swipedMask
        if (mask != null) {
            for (i in (mask.indices).reversed()) {
                if (mask[i]) {
                    index = i
                    break
                }
            }
        }
        SuperTextLog.debug(TAG, "real max index: $index")
        return index
    }

    /**
     * Lowest selected index in the swipe mask, or -1 when nothing is selected or there is no data.
     */
    private fun getMinSwipedIndex(): Int {
        var index = -1
        val mask = superTextData?.swipedMask
        if (mask != null) {
            for (i in mask.indices) {
                if (mask[i]) {
                    index = i
                    break
                }
            }
        }
        SuperTextLog.debug(TAG, "real index: $index")
        return index
    }

    /**
     * Orders items with YComparator and then joins consecutive non-empty texts with newlines into
     * one trimmed SelectText; an empty text or any non-text item (an image) ends the current
     * group, and images are passed through in place. Example: "a", "b", "", image, "c" give
     * "a\nb", the image, then "c\n". yMin for a group is the smallest y of its members, separators
     * included.
     */
    private fun mergeSelectItems(items: MutableList<SelectItem>): List<SelectItem> {
        if (items.size > 1) {
            items.sortWith(YComparator())
        }
        var yMin = Int.MAX_VALUE
        val selectBuilder = StringBuilder()
        val mergedList = mutableListOf<SelectItem>()
        for (item in items) {
            if (item is SelectText) {
                yMin = min(item.y, yMin)
                if (item.result.isEmpty()) {
                    if (selectBuilder.length > 0) {
                        val trimmed = selectBuilder.toString().trim()
                        mergedList.add(SelectText(trimmed, yMin))
                        selectBuilder.clear()
                        yMin = Int.MAX_VALUE
                    }
                } else {
                    selectBuilder.append(item.result).append("\n")
                }
            } else {
                if (selectBuilder.length > 0) {
                    val trimmed = selectBuilder.toString().trim()
                    mergedList.add(SelectText(trimmed, yMin))
                }
                mergedList.add(item)
                selectBuilder.clear()
                yMin = Int.MAX_VALUE
            }
        }
        if (selectBuilder.length > 0) {
            mergedList.add(SelectText(selectBuilder.toString(), yMin))
        }
        return mergedList
    }

    /**
     * Returns the text index of the character nearest to the point under CenterDistanceComparator,
     * wherever the point lies; -1 only when there is no data or no characters. Every call copies
     * and sorts all character boxes.
     */
    private fun findTextIndexAt(point: PointF): Int {
        val playoffList = mutableListOf<TextPointData>()
        val currentTextData = superTextData
        if (currentTextData != null) {
            currentTextData.originalData?.forEach { lineData ->
                playoffList.addAll(lineData.textPointDataList)
            }
        }
        if (playoffList.isNotEmpty()) {
            if (playoffList.size > 1) {
                playoffList.sortWith(CenterDistanceComparator(point.x, point.y))
            }
            return playoffList[0].textIndex
        }
        return -1
    }

    // -------------------------------------------------------------------------
    // Group: STATE CHECKS
    // -------------------------------------------------------------------------
    private fun isSelectAll(): Boolean {
        val data = superTextData
        // True when the selection span covers the whole text, in either order. Example: wordCount
        // 10 with indices 0 and 9 (or 9 and 0) gives 9 == 9.
        return data != null && max(endIndex, startIndex) - min(endIndex, startIndex) == data.wordCount - 1
    }

    private fun isAutoSelectAllowed(): Boolean {
        // Auto-selection is always allowed while the text tool is hidden.
        return if (view.isTextToolShowing()) autoSelectEnabled else true
    }

    // -------------------------------------------------------------------------
    // Group: TOUCH & GESTURE HANDLING
    // -------------------------------------------------------------------------
    override fun getTouchedIndex(point: PointF, isStart: Boolean): Int {
        // isStart does not change the result; the nearest character is always returned.
        return findTextIndexAt(point)
    }

    /**
     * Returns the text index of the character box containing the point (content coordinates),
     * checking line bounds first; otherwise, for a point inside an image, the START or END
     * boundary index depending on which corner is closer; otherwise -1. With autoComplete and a
     * current start index, a hit after the start must also pass the left-slop test and a hit
     * before it the right-slop test, else -1 is returned.
     */
    override fun touchText(point: PointF, autoComplete: Boolean): Int {
        val data = superTextData
        if (data != null) {
            val lineDataList = data.originalData
            for (lineData in lineDataList) {
                val boundInclude = lineData.boundPointData.contains(point)
                if (boundInclude) {
                    for (textData in lineData.textPointDataList) {
                        if (textData.contains(point)) {
                            if (autoComplete && getLineCount() != -1 && getLineCount() < textData.textIndex) {
                                val matchWithTolerance = textData.contains(point, leftHitSlop, true)
                                if (!matchWithTolerance) {
                                    return -1
                                }
                            } else if (autoComplete && getLineCount() != -1 && getLineCount() > textData.textIndex &&
                                !textData.contains(point, rightHitSlop, false)) {
                                return -1
                            }
                            lastTouchedIndex = textData.textIndex
                            return lastTouchedIndex
                        }
                    }
                }
            }

            val imageRectMap = data.imageRectMap
            for ((key, rect) in imageRectMap) {
                if (rect.contains(point.x, point.y)) {
                    val distanceLeftTop = TextGeometry.pointDistance(point, PointF(rect.left, rect.top))
                    val distanceRightBottom = TextGeometry.pointDistance(point, PointF(rect.right, rect.bottom))
                    // Example: nearer the top-left corner returns the START index (key.x); nearer
                    // the bottom-right returns the END index (key.y).
                    val candidateIndex = if (distanceLeftTop < distanceRightBottom) key.x else key.y
                    lastTouchedIndex = candidateIndex
                    return candidateIndex
                }
            }
        }
        return -1
    }

    override fun isInsideText(x: Float, y: Float): Boolean {
        // The scratch point is converted from view to content coordinates before the line test.
        tempPoint.set(x, y)
        setTouchPoint(tempPoint)
        return isPointInLine(tempPoint)
    }

    /**
     * Expects content coordinates; true when any line's bounding box contains the point.
     */
    fun isPointInLine(point: PointF): Boolean {
        val data = superTextData
        if (data == null) return false
        val originalData = data.originalData ?: return false
        for (line in originalData) {
            if (line.boundPointData.contains(point)) {
                return true
            }
        }
        return false
    }

    /**
     * Expects content coordinates; true when the point lies in any image currently covered by the
     * swipe.
     */
    fun isPointOnSwipedImage(point: PointF): Boolean {
        val swipedImageMap = superTextData?.swipedImageMap
        if (swipedImageMap != null) {
            for ((_, rect) in swipedImageMap) {
                if (rect.contains(point.x, point.y)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns false unless the point is on a line or a swiped image; then returns whether the
     * character nearest to it is selected in the swipe mask.
     */
    override fun isPointInImage(x: Float, y: Float): Boolean {
        tempPoint.set(x, y)
        setTouchPoint(tempPoint)
        if (!isPointInLine(tempPoint) && !isPointOnSwipedImage(tempPoint)) {
            return false
        }
        return isLinkAt(getTouchedIndex(tempPoint, false))
    }

    /**
     * Reads the swipe mask at the index; an index outside the mask is logged and counts as false.
     */
    override fun isLinkAt(index: Int): Boolean {
        val mask = superTextData?.swipedMask
        mask?.let {
            if (it.size > index && index >= 0) {
                return it[index]
            } else {
                SuperTextLog.error(TAG, "textIsSwiped swipedMask size = " + it.size + " <= " + index)
            }
        }
        return false
    }

    // -------------------------------------------------------------------------
    // Group: CORE TEXT DATA
    // -------------------------------------------------------------------------
    override fun getSuperTextData(): SuperTextData? {
        return superTextData
    }

    override fun setMaxLines(maxLines: Int) {
        val data = superTextData
        // Delegates to SuperTextData.swipeImage with the given count; nothing happens before the
        // first build.
        data?.swipeImage(maxLines)
    }

    /**
     * Matches each swiped image rect against the registered images by exact rect equality and
     * returns them with their top as y; an image matching several swiped rects is listed once per
     * match.
     */
    override fun getSelectImgs(): List<SelectImg> {
        val selectedImages = mutableListOf<SelectImg>()
        val data = superTextData
        data?.let { textData ->
            textData.swipedImageMap?.forEach { (_, rect) ->
                for (imageEntry in imageItemsById.entries) {
                    if (rect == RectF(imageEntry.value.imageRect)) {
                        val y = imageEntry.value.imageRect.top
                        selectedImages.add(SelectImg(imageEntry.value, y))
                    }
                }
            }
        }
        return selectedImages
    }

    /**
     * Builds the copyable selection as separate per-line texts, optionally followed by selected
     * images, and merges them by vertical order.
     */
    override fun getAllSelectItem(includeImages: Boolean): List<SelectItem> {
        val selectItems = mutableListOf<SelectItem>()
        val selectTexts = collectSelectTexts(false)
        if (selectTexts.isNotEmpty()) {
            selectItems.addAll(selectTexts)
        }
        if (includeImages) {
            val selectImgs = getSelectImgs()
            if (selectImgs.isNotEmpty()) {
                selectItems.addAll(selectImgs)
            }
        }
        return mergeSelectItems(selectItems)
    }

    override fun getLinkTextData(selectText: String?): LinkTextData? {
        // A selection that merges into more than one item cannot be a single link.
        if (getAllSelectItem(false).size > 1) {
            return null
        }
        if (selectText != null && superTextData != null) {
            val target = superTextData
            selectText.let {
                val search = TextGeometry.removeWhitespace(selectText)
                target?.linkTextList?.forEach { linkText ->
                    val linkTextStr = linkText.text
                    // Comparison ignores all whitespace on both sides, so OCR spacing differences
                    // do not prevent a match; the first matching link wins.
                    if (TextGeometry.removeWhitespace(linkTextStr) == search) {
                        return linkText
                    }
                }
            }
        }
        return null
    }

    // -------------------------------------------------------------------------
    // Group: ENGINE HOOKS (OCR)
    // -------------------------------------------------------------------------
    override fun setOcrResult(ocrResult: OCRResult, matrix: Matrix?) {
        // The rebuild runs off the main thread; superTextData is replaced there and read later by
        // main-thread callers.
        ThreadUtil.runOnWorkThread {
            applyOcrResult(matrix, ocrResult)
        }
    }

    // -------------------------------------------------------------------------
    // Group: ENGINE HOOKS (Matrix)
    // -------------------------------------------------------------------------
    override fun getTransformMatrix(): Matrix {
        return matrix
    }

    /**
     * A null matrix resets to identity. The inverse is recomputed each time so setTouchPoint stays
     * consistent; if the matrix cannot be inverted, the previous inverse is left in place.
     */
    override fun setMatrix(matrix: Matrix?) {
        this.matrix.set(matrix)
        this.matrix.invert(inverseMatrix)
        // Any open text tool or link menu belongs to the old transform, so both are closed on the
        // main thread.
        mainHandler.post {
            view.hideTextTool()
            view.dismissLinkMenu()
        }
    }

    // -------------------------------------------------------------------------
    // Group: UTILITIES (TEXT)
    // -------------------------------------------------------------------------
    override fun getTextContent(): String? {
        // Text with a newline after each line that ends a text row.
        return superTextData?.allFormatText
    }

    override fun getSelectedText(): String? {
        // Returns the whole plain text, not only the selection.
        return superTextData?.allText
    }

    /**
     * Joins all non-empty selected texts and trims the result; with flag true collectSelectTexts
     * builds one newline-separated string.
     */
    override fun getSelectedContent(): String {
        val selectBuilder = StringBuilder()
        val selectTexts = collectSelectTexts(true)
        val filtered = mutableListOf<SelectText>()
        selectTexts.forEach { selectText ->
            if (selectText.result.isNotEmpty()) {
                filtered.add(selectText)
            }
        }
        filtered.forEach { selectBuilder.append(it.result) }
        val content = selectBuilder.toString()
        return content.trim()
    }

    override fun getTextPointData(): TextPointData? {
        // Point data of the character at startIndex.
        return superTextData?.getTextPointDataByIndex(startIndex)
    }

    override fun getStartTextPoint(): TextPointData? {
        // Point data of the character at endIndex.
        return superTextData?.getTextPointDataByIndex(endIndex)
    }

    // -------------------------------------------------------------------------
    // Group: TEXT INDEXING & SELECTION (RANGE)
    // -------------------------------------------------------------------------
    override fun getTextIndex(): Int {
        val data = superTextData
        return if (data != null) {
            // Highest valid text index, or 0 when no data exists.
            data.wordCount - 1
        } else 0
    }

    override fun getSelectionCount(): Int {
        return endIndex
    }

    override fun getLineCount(): Int {
        return startIndex
    }

    override fun setSelectMode(selectAll: Boolean) {
        // Passed into SuperTextData at the next build, so it has no effect on the current model.
        SELECTABLE = selectAll
    }

    override fun setSelectable(selectable: Boolean) {
        linksEnabled = selectable
    }

    override fun setAllowLinkMenu(allow: Boolean) {
        // Stored as swipeLocked, which isHighlighted returns and updateSelectTextIndex clears when
        // the selection is reset.
        swipeLocked = allow
    }

    override fun setLinkMenuAllowed(allowed: Boolean) {
        updatesEnabled = allowed
    }

    override fun setIgnoreTouch(ignore: Boolean) {
        ignoreTouch = ignore
    }

    override fun isHighlighted(): Boolean {
        return swipeLocked
    }

    /**
     * True when the point (content coordinates) lies in any recorded swipe area or any swiped
     * image.
     */
    override fun isTouchInText(point: PointF): Boolean {
        val d = superTextData
        if (d != null) {
            val recordSwipeData = d.recordSwipeData
            if (recordSwipeData != null) {
                for (swipeData in recordSwipeData) {
                    if (swipeData.contains(point)) {
                        return true
                    }
                }
            }
        }
        if (d != null) {
            val map = d.swipedImageMap
            if (map != null) {
                for (entry in map) {
                    if (entry.value.contains(point.x, point.y)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun isScaling(): Boolean {
        // True only with both selection ends set and a non-empty swipe path.
        return startIndex != -1 && endIndex != -1 && superTextData != null && superTextData!!.swipePath != null && !superTextData!!.swipePath!!.isEmpty
    }

    override fun isTextSelected(): Boolean {
        return autoSelectEnabled
    }

    override fun isSelectedAt(i: Int): Boolean {
        // Link detection for index i is bypassed entirely while links are suppressed.
        if (!linkSuppressed) {
            val data = superTextData
            if (data != null && data.isLinkTextData(i)) {
                return true
            }
        }
        return false
    }

    // -------------------------------------------------------------------------
    // Group: TOUCH & GESTURE HANDLING (POINTS)
    // -------------------------------------------------------------------------
    override fun setStartPoint(point: PointF) {
        rawPoint[0] = point.x
        rawPoint[1] = point.y
        matrix.mapPoints(mappedPoint, rawPoint)
        point.set(mappedPoint[0], mappedPoint[1])
    }

    /**
     * Maps a view-space touch into content space through inverseMatrix, overwriting the given
     * point.
     */
    override fun setTouchPoint(touchPoint: PointF) {
        rawPoint[0] = touchPoint.x
        rawPoint[1] = touchPoint.y
        inverseMatrix.mapPoints(mappedPoint, rawPoint)
        touchPoint.set(mappedPoint[0], mappedPoint[1])
    }

    /**
     * True when pos is the START or END index of any image.
     */
    override fun isSelectedIndex(pos: Int): Boolean {
        val data = superTextData
        if (data != null) {
            val imageRectMap = data.imageRectMap
            if (imageRectMap != null) {
                for (entry in imageRectMap.entries) {
                    if (entry.key.x == pos || entry.key.y == pos) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun setTouchEnabled(enabled: Boolean) {
        linkSuppressed = enabled
    }

    /**
     * Stores the new selection ends, finds the lines containing them and updates the swipe data;
     * both ends at -1 clears the selection instead. Listeners then receive the new selected
     * content, the text tool is hidden and select-all is enabled per updateText. Always returns
     * true.
     */
    override fun updateSelectTextIndex(
        startIndex: Int,
        endIndex: Int,
        updateText: Boolean,
        flag: Boolean,
        moving: Boolean
    ): Boolean {
        this.startIndex = startIndex
        this.endIndex = endIndex
        var startLineIndex = -1
        var endLineIndex = -1
        val data = superTextData
        val textDataList = data?.originalData
        if (data != null && textDataList != null) {
            // Every line is checked, so when ranges overlap the last matching line wins; unmatched
            // ends keep the previous startLine/endLine and report line index -1.
            for (lineTextData in textDataList) {
                if (startIndex >= lineTextData.startTextIndex && startIndex <= lineTextData.endTextIndex) {
                    startLine = lineTextData
                    startLineIndex = lineTextData.lineIndex
                }
                if (endIndex >= lineTextData.startTextIndex && endIndex <= lineTextData.endTextIndex) {
                    endLine = lineTextData
                    endLineIndex = lineTextData.lineIndex
                }
            }
        }
        // A full reset clears the swipe, re-enables auto-select and unlocks the swipe state.
        if (this.startIndex == -1 && this.endIndex == -1) {
            superTextData?.resetSwipeData()
            setCopyEnabled(true)
            swipeLocked = false
        } else {
            val startPoint = getTextPointData()
            // The swipe is only updated when both ends resolve to character point data.
            if (startPoint != null) {
                val endPoint = getStartTextPoint()
                if (endPoint != null) {
                    superTextData?.updateSwipeData(
                        TextSwipeData(
                            startLineIndex,
                            endLineIndex,
                            this.startIndex,
                            this.endIndex,
                            startPoint,
                            endPoint
                        ),
                        flag,
                        isAutoSelectAllowed(),
                        moving
                    )
                }
            }
        }
        for (listener in view.getSuperTextEventListeners()) {
            listener.onSelectionChanged(getSelectedContent())
        }
        view.hideTextTool()
        view.setSelectAllEnabled(updateText)
        return true
    }

    /**
     * Only records the ends; unlike updateSelectTextIndex it leaves the swipe data and listeners
     * untouched.
     */
    override fun selectRange(startIndex: Int, endIndex: Int) {
        this.startIndex = startIndex
        this.endIndex = endIndex
    }

    /**
     * Replaces all images and stamps each with its list position as id; they are only placed into
     * the text at the next setOcrResult.
     */
    override fun setImageItems(imageItems: List<ImageItem>) {
        imageItemsById.clear()
        imageItems.forEachIndexed { index, imageItem ->
            val imageId = index.toString()
            imageItem.imageId = imageId
            imageItemsById[imageId] = imageItem
        }
    }

    override fun clearSelection() {
        val data = superTextData
        data?.resetSwipeData()
    }

    /**
     * Returns the start and end index of the link covering center, or (-1, -1) when links are
     * suppressed, there is no data or no link; an analytics event is sent on every call that has
     * data.
     */
    override fun getLinkRange(center: Int): Pair<Int, Int> {
        var linkRange = Pair(-1, -1)
        if (linkSuppressed) {
            return linkRange
        }
        val data = superTextData
        data?.let {
            val linkText = data.isLinkTextData(center)
            if (linkText) {
                val linkTextData = data.getLinkBeanByIndex(center)
                if (linkTextData != null) {
                    linkRange = Pair(linkTextData.startIndex, linkTextData.endIndex)
                }
                Analytics.reportLinkShown()
            } else {
                Analytics.reportLinkHidden()
            }
        }
        return linkRange
    }

    /**
     * Asks the line-break calculator for the line range around index in the plain text; a range of
     * two or more is shortened by one at the end. Example: (3, 7) becomes (3, 6) while (3, 4)
     * stays.
     */
    override fun getTextRect(context: Context, index: Int): Pair<Int, Int> {
        val text = superTextData?.allText
        if (text != null) {
            val lineRange = layoutHelper.measureLines(context, index, text)
            val start = lineRange[0]
            var end = lineRange[1]
            if (end - start >= 2) {
                end -= 1
            }
            return Pair(start, end)
        }
        return Pair(-1, -1)
    }

    override fun setAnimating(isAnimating: Boolean) {
        val textData = superTextData
        // Forwards the animation state together with the current auto-select permission to the
        // bottom mask update.
        textData?.updateBottomMaskArea(isAnimating, isAutoSelectAllowed())
    }

    companion object {
        private const val TAG = "SuperTextModel"
    }
}
