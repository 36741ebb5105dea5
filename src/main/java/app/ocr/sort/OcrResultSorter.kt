/*
 * Reorders OCR text items into reading order using the paragraph polygons the items carry. Both
 * public entry points first require every item to have an eight-value paragraph polygon. They then
 * group items by paragraph number, after rotating each item's corner arrays so that it reports
 * angle zero. sortResult orders items by their existing itemId, while sortResultWithOrientation
 * decides whether the text is vertical, deskews paragraph and item rectangles by a trimmed average
 * tilt, and orders paragraphs as lines and items within each line. Either way the OCRItem objects
 * are changed in place, renumbered by position, placed in a new OCRResult and passed to the
 * optional callback.
 */
package app.ocr.sort

import app.supertext.util.SuperTextLog
import com.oplus.aiunit.ocr.result.OCRItem
import com.oplus.aiunit.ocr.result.OCRResult
import com.oplus.supertext.core.view.supertext.paragraph.utils.CorrectRectUtils.measureRadians as angleOf
import com.oplus.supertext.core.view.supertext.paragraph.utils.CorrectRectUtils.radiansToDegrees as degreesOf
import com.oplus.supertext.core.view.supertext.paragraph.utils.CorrectRectUtils.rotateRectWithRadians as rotate
import com.oplus.supertext.core.view.supertext.paragraph.utils.IOUUtils.calculateIOUX as xDistance
import com.oplus.supertext.core.view.supertext.paragraph.utils.IOUUtils.calculateIOUY as yDistance
import com.oplus.supertext.core.view.supertext.paragraph.utils.SortUtils.getRectArray as toIntRect
import com.oplus.supertext.core.view.supertext.paragraph.utils.SortUtils.measureLineHeight as height
import com.oplus.supertext.core.view.supertext.paragraph.utils.SortUtils.measureLineWidth as width

object OcrResultSorter {

    private const val TAG = "OcrResultSort.Helper"

    /**
     * Returns false at the first item whose paragraph polygon is null or not eight values long; an
     * empty item array passes.
     */
    @JvmStatic
    fun isParagraphSupported(ocrResult: OCRResult): Boolean {
        ocrResult.items.forEach {
            if (it.paragraphPolygon == null || it.paragraphPolygon.size != 8) {
                SuperTextLog.info(TAG, "ocr result is not support paragraph")
                return false
            }
        }
        SuperTextLog.info(TAG, "ocr result is support paragraph")
        return true
    }

    /**
     * Measures each rectangle's tilt, sorts the values and averages them, then rotates every
     * rectangle by that one average. Keys are RectValue instances compared by identity, because
     * RectValue has no equals. With an empty list the average is NaN, but nothing is rotated and
     * the map comes back empty.
     */
    private fun <T> estimateAngles(list: List<RectValue<T>>): Map<RectValue<T>, IntArray> {
        val map = HashMap<RectValue<T>, IntArray>()
        //统计所有段落的倾斜度
        val angles = ArrayList<Float>()
        for (item in list) {
            val angle = angleOf(item.rect)
            angles.add(angle)
        }
        //计算平均倾斜度
        if (angles.size > 1) {
            // Sorting lets the trimmed range below drop the smallest and largest tilts.
            angles.sortWith(AngleComparator())
        }
        val avgRadians: Double
        // Fewer than six angles are averaged whole; with 11 angles, s = 2 and e = 8, so indices 2
        // to 7 are averaged.
        if (angles.size - 1 < 5) {
            avgRadians = angles.average()
        } else {
            val s = (0.2 * (angles.size - 1)).toInt()
            val e = ((angles.size - 1) * 0.8).toInt()
            avgRadians = angles.subList(s, e).average()
        }

        val avg = avgRadians.toFloat()
        SuperTextLog.info(TAG, "averageRadians=$avg,degrees=${degreesOf(avg)}")
        for (it in list) {
            //计算每个段落矫正后的矩形
            val rect = rotate(it.rect, avg)
            map[it] = toIntRect(rect)
        }
        return map
    }

    /**
     * Shifts the four corner pairs so that corner i becomes corner 0. For example, angle 90 gives
     * i = 3 and the order p3, p0, p1, p2. Any other angle, including 0, leaves the array as it is,
     * and arrays not eight long are ignored.
     */
    private fun rotatePolygon(polygon: DoubleArray, angle: Int) {
        if (polygon.size != 8) {
            return
        }

        //四点坐标顺时针，第0点为左上角
        var list = listOf(
            Pair(polygon[0], polygon[1]),
            Pair(polygon[2], polygon[3]),
            Pair(polygon[4], polygon[5]),
            Pair(polygon[6], polygon[7])
        )
        //由于的图片旋转角度是顺时针，这里需要让90度的结果旋转回0度
        val i = when (angle) {
            90 -> 3
            180 -> 2
            270 -> 1
            else -> 0
        } % 4

        polygon[0] = list[i % 4].first
        polygon[1] = list[i % 4].second
        polygon[2] = list[(i + 1) % 4].first
        polygon[3] = list[(i + 1) % 4].second
        polygon[4] = list[(i + 2) % 4].first
        polygon[5] = list[(i + 2) % 4].second
        polygon[6] = list[(i + 3) % 4].first
        polygon[7] = list[(i + 3) % 4].second
    }

    private fun rotatePolygons(polygons: Array<DoubleArray>, angle: Int) {
        for (polygon in polygons) {
            rotatePolygon(polygon, angle)
        }
    }

    /**
     * Every corner array is reordered using the item's own angle. The text passes through
     * rotateText, which returns it unchanged. The angle is then set to 0, so a second call would
     * not reorder anything again.
     */
    private fun normalizeItem(item: OCRItem) {
        SuperTextLog.debug(TAG, "current ocr item angle = ${item.angle}")
        rotatePolygon(item.probabilities, item.angle)
        rotatePolygon(item.polygon, item.angle)
        rotatePolygon(item.rect, item.angle)
        rotatePolygons(item.charBoxes, item.angle)
        rotatePolygons(item.charBoxesRect, item.angle)//这里对text的矫正是缺失的
        item.text = rotateText(item.text, item.angle)
        item.angle = 0
    }

    private fun rotateText(text: String, angle: Int): String {
        //TODO 文本的矫正，不能简单的按字符顺序旋转，需要识别字符类型（英文，中文等），重新排列顺序
        return text
    }


    /**
     * Returns false as soon as any item is more than twice as wide as it is tall; for example,
     * width 100 and height 40 count as horizontal. An empty list counts as vertical.
     */
    private fun isVertical(paragraphItems: List<ParagraphItem>): Boolean {
        for (p in paragraphItems) {
            for (c in p.ocrResultItems) {
                val item = c.ocrItem
                //宽度大于高度，一般情况下是水平文字
                if (width(item.rect) > height(item.rect) * 2) {
                    return false
                }
            }
        }
        return true
    }

    private fun groupByParagraph(result: OCRResult): List<ParagraphItem> {
        val list = ArrayList<ParagraphItem>()
        val paragraphs = HashMap<Int, ParagraphItem>()
        for (ocrItem in result.items) {
            // The angle is read before normalizeItem zeroes it, so SortableOcrItem keeps the
            // original value.
            val angle = ocrItem.angle
            normalizeItem(ocrItem)
            val paragraphNo = ocrItem.paragraphNo
            val paragraphRect = ocrItem.paragraphPolygon
            // The paragraph rectangle comes from the first item seen with that paragraph number.
            val paragraphItem = if (paragraphs.containsKey(paragraphNo)) {
                paragraphs[paragraphNo]!!
            } else {
                val items = ArrayList<SortableOcrItem>()
                ParagraphItem(
                    paragraphNo = paragraphNo, paragraphRect = paragraphRect, ocrResultItems = items
                ).also {
                    paragraphs[paragraphNo] = it
                }
            }
            paragraphItem.ocrResultItems.add(SortableOcrItem(ocrItem, angle))
        }
        // The output order follows HashMap iteration, not input order, so later steps must impose
        // order themselves.
        for ((k, v) in paragraphs) {
            list.add(v)
        }
        return list
    }

    /**
     * Concatenates all items, sorts them by itemId, then puts all of them in row 0 with columns
     * numbered from 0 in that order.
     */
    private fun flattenSorted(list: List<ParagraphItem>): ArrayList<SortableOcrItem> {
        val sortedItems = ArrayList<SortableOcrItem>()
        for (item in list) {
            sortedItems.addAll(item.ocrResultItems)
        }
        if (sortedItems.size > 1) {
            sortedItems.sortWith(ItemIdComparator())
        }
        var column = 0
        for (it in sortedItems) {
            it.setRow(0)
            it.setColumn(column++)
        }
        return sortedItems
    }

    private fun sortByLines(
        list: List<ParagraphItem>, vertical: Boolean
    ): ArrayList<SortableOcrItem> {
        val sortedItems = ArrayList<SortableOcrItem>()
        val adaptedParagraphRects = ArrayList<RectValue<ParagraphItem>>()
        list.forEach {
            adaptedParagraphRects.add(RectValue(it.paragraphRect, it))
        }

        //1.根据文本段落的矩形，矫正段落矩形，计算行顺序
        //每个段落,矫正后的段落矩形
        val adaptedParagraphLinesMap = estimateAngles(adaptedParagraphRects)
        // Each paragraph becomes one line entry located at its deskewed rectangle.
        val paragraphLines = ArrayList<CenteredRect<ParagraphItem>>()
        adaptedParagraphLinesMap.forEach {
            paragraphLines.add(CenteredRect(it.value, it.key.data))
        }

        val sortedParagraphLines = sortItems(paragraphLines, vertical)

        //2.根据ocr item矩形，矫正ocr item矩形，计算每行内列顺序
        val adaptedItemRects = ArrayList<RectValue<SortableOcrItem>>()
        list.forEach { paragraph ->
            paragraph.ocrResultItems.forEach {
                adaptedItemRects.add(RectValue(it.ocrItem.rect, it))
            }
        }

        var row = 0
        // Item tilt is averaged across the whole page, not per paragraph.
        val ocrAdaptedLinesMap = estimateAngles(adaptedItemRects)
        sortedParagraphLines.forEach { line ->
            row++
            val rawItems = line.payload.ocrResultItems
            // Rows are numbered from 1 in sorted paragraph order.
            rawItems.forEach { it.setRow(row) }

            val lineItems = ArrayList<CenteredRect<SortableOcrItem>>()
            rawItems.forEach { ocrItem ->
                var itemRect: IntArray? = null
                // Linear scan over the map that matches by SortableOcrItem identity; every item
                // was added above, so a rectangle is found.
                for (e in ocrAdaptedLinesMap) {
                    if (e.key.data == ocrItem) {
                        itemRect = e.value
                    }
                }
                if (itemRect != null) {
                    lineItems.add(CenteredRect(itemRect, ocrItem))
                }
            }
            var column = 0
            sortItems(lineItems, vertical).forEach {
                val item = it.payload
                // Columns start at 1 here, unlike the 0-based columns in flattenSorted.
                item.setColumn(++column)
                sortedItems.add(it.payload)
            }
        }
        return sortedItems
    }

    private fun <T> sortItems(
        list: ArrayList<CenteredRect<T>>, vertical: Boolean
    ): ArrayList<CenteredRect<T>> {
        // In-place insertion sort that moves an element left only while compareItems is positive,
        // so equal elements keep their order. The comparator's axis changes per pair, and this
        // sort needs only pairwise comparisons; it returns the same list.
        for (i in 1 until list.size) {
            val current = list[i]
            var j = i - 1
            while (j >= 0 && compareItems(vertical, list[j], current) > 0) {
                list[j + 1] = list[j]
                j--
            }
            list[j + 1] = current
        }
        return list
    }

    /**
     * 例子：
     * vertical == true
     *
     *      上     下
     *      左  右
     *      ------->
     *      \   \  |
     *      上  下 \|/
     * vertical == false
     *
     *      左     右
     *      ------->
     *      \   \  |
     *      上  |  \|/
     *      下  |
     *      \   \  |
     *      上  下 \|/
     */
    private fun compareItems(
        vertical: Boolean, o1: CenteredRect<*>, o2: CenteredRect<*>
    ): Int {
        // The two IOU helper results choose the axis. In horizontal mode, x 0.1 against y 0.5
        // compares centers by x, so centers 200 and 50 give 150 and o1 sorts after o2. On a tie,
        // horizontal mode compares by y and vertical mode by x.
        val xDistance = xDistance(o1.rect, o2.rect)
        val yDistance = yDistance(o1.rect, o2.rect)
        val p1 = o1.center
        val p2 = o2.center
        if (vertical) {
            return if (xDistance > yDistance) {
                p1.y - p2.y//水平距离越大，说明成一列，这一列是从上而下，所以是 上到下 硬编码排序
            } else {
                p1.x - p2.x//水平距离越小，说明成一行，这一行是从左到右，所以是 左到右
            }
        } else {
            return if (xDistance < yDistance) {
                p1.x - p2.x//水平距离越小，说明成一列，这一列是从左至右
            } else {
                p1.y - p2.y//水平距离越大，说明成一行，这一行是从上而下
            }
        }
    }

    /**
     * Returns the input object untouched when paragraphs are unsupported; otherwise it groups
     * items, orders them by itemId and builds a new result.
     */
    @JvmStatic
    fun sortResult(ocrResult: OCRResult, callback: SortCallback?): OCRResult {
        val t0 = System.currentTimeMillis()
        if (!isParagraphSupported(ocrResult)) {
            return ocrResult
        }

        val paragraphItems = groupByParagraph(ocrResult)
        val sortedItems = flattenSorted(paragraphItems)


        val sorted = OCRResult()
        sorted.angle = 0
        sorted.items = Array(sortedItems.size) {
            val ocrItem = sortedItems[it].ocrItem
            // itemId is overwritten with the new position, so the items' previous ids are lost.
            ocrItem.itemId = it
            ocrItem
        }
        callback?.onSorted(paragraphItems, sortedItems, sorted)

        val cost = System.currentTimeMillis() - t0
        SuperTextLog.info(TAG, "SORT TIME = ${cost}ms")
        return sorted
    }

    /**
     * Same flow as sortResult, but uses geometric line ordering with row and column numbers in
     * place of the itemId order.
     */
    @JvmStatic
    fun sortResultWithOrientation(ocrResult: OCRResult, callback: SortCallback?): OCRResult {
        val t0 = System.currentTimeMillis()
        if (!isParagraphSupported(ocrResult)) {
            return ocrResult
        }

        val paragraphItems = groupByParagraph(ocrResult)
        val vertical = isVertical(paragraphItems)
        SuperTextLog.info(TAG, "is vertical text: $vertical")
        val sortedItems = sortByLines(paragraphItems, vertical)


        val sorted = OCRResult()
        sorted.angle = 0
        sorted.items = Array(sortedItems.size) {
            val ocrItem = sortedItems[it].ocrItem
            ocrItem.itemId = it
            ocrItem
        }
        callback?.onSorted(paragraphItems, sortedItems, sorted)

        val cost = System.currentTimeMillis() - t0
        SuperTextLog.info(TAG, "SORT TIME = ${cost}ms")
        return sorted
    }

    private class AngleComparator : Comparator<Float> {
        override fun compare(o1: Float, o2: Float): Int {
            return o1.compareTo(o2)
        }
    }

    private class ItemIdComparator : Comparator<SortableOcrItem> {
        override fun compare(o1: SortableOcrItem, o2: SortableOcrItem): Int {
            return o1.ocrItem.itemId.compareTo(o2.ocrItem.itemId)
        }
    }
}
