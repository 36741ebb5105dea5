/*
 * Reorders the lines of an OCR result into reading order, either by their item ids (the cloud
 * rule) or by geometry (the local rule). Both public entry points first require every non-marker
 * line to carry an eight-value paragraph polygon, then normalize each line's point order to angle
 * 0 and group lines by paragraph number. The local rule deskews paragraph boxes and line boxes by
 * a trimmed-mean angle, orders the paragraphs, then orders the lines inside each one, and numbers
 * them. Both then build a new result around the same OCRItem objects, which are mutated in place,
 * and renumber their item ids to follow the final order.
 */
package com.oplus.supertext.core.view.supertext.paragraph

import com.oplus.aiunit.ocr.result.OCRItem
import com.oplus.aiunit.ocr.result.OCRResult
import com.oplus.supertext.core.view.supertext.paragraph.utils.CorrectRectUtils
import com.oplus.supertext.core.view.supertext.paragraph.utils.IOUUtils
import com.oplus.supertext.core.view.supertext.paragraph.utils.SortUtils
import app.util2.Logger as LogUtils
import java.util.Collections

/**
 * OCR结果按照段落结果进行排序
 */
object OcrResultSortHelper {

    private const val TAG = "OcrResultSort.Helper"

    /**
     * 检查OCR结果是否支持段落排序
     * @param ocrResult OCRResult
     * @return Boolean
     */
    @JvmStatic
    fun checkIsOcrResultSupportParagraph(ocrResult: OCRResult): Boolean {
        // Lines whose text contains the start or end marker are skipped. Any other line without
        // exactly eight polygon values makes the whole result unsupported. An empty item list
        // counts as supported.
        for (item in ocrResult.items) {
            if (item.text.contains("==START==") || item.text.contains("==END==")) {
                continue
            }
            if (item.paragraphPolygon == null || item.paragraphPolygon.size != 8) {
                LogUtils.debug(TAG, "ocr result is not support paragraph")
                return false
            }
        }
        LogUtils.debug(TAG, "ocr result is support paragraph")
        return true
    }

    /**
     * Estimates one skew angle for the whole set and rotates every rectangle by it. The map is
     * keyed by the CorrectItem instances, which have no equals of their own, so lookups match by
     * identity.
     */
    private fun <T> correctItemRect(items: List<CorrectItem<T>>): MutableMap<CorrectItem<T>, IntArray> {
        //水平方向顺时针偏移角
        val radiansList = arrayListOf<Float>()
        items.forEach {
            val radians = CorrectRectUtils.measureRadians(it.rect)
            radiansList.add(radians.toFloat())
        }

        // 垂直矫正矩形
        val rotateMap = hashMapOf<CorrectItem<T>, IntArray>()
        //排序后去掉两端各20%的值再取平均
        if (radiansList.size > 1) {
            radiansList.sort()
        }
        // With fewer than six angles, all of them are averaged. Otherwise the indices from
        // floor(0.2*(n-1)) up to, but not including, floor(0.8*(n-1)) are averaged. For n=11 that
        // is indices 2 to 7, six of the eleven sorted values.
        val topSubList = if (radiansList.size - 1 < 5) {
            radiansList
        } else {
            val beginIndex = ((radiansList.size - 1) * 0.2).toInt()
            val endIndex = ((radiansList.size - 1) * 0.8).toInt()
            radiansList.subList(beginIndex, endIndex)
        }
        // With no items the average is NaN, but then the loop below rotates nothing.
        val averageRadians = topSubList.average().toFloat()
        LogUtils.debug(
            TAG,
            "averageRadians=$averageRadians,degrees=${CorrectRectUtils.radiansToDegrees(averageRadians)}"
        )
        // All rectangles turn by the same angle, so their relative positions stay comparable.
        // SortItem reads the first four values of the returned array as left, top, right and
        // bottom.
        for (item in items) {
            rotateMap[item] =
                SortUtils.getRectArray(CorrectRectUtils.rotateRectWithRadians(item.rect, averageRadians))
        }
        return rotateMap
    }

    /**
     * Rotates the four x,y points of an eight-value array in place so that the point at an
     * angle-dependent start index comes first, keeping their cyclic order. Arrays of any other
     * length are left untouched.
     */
    private fun correctOcrItemArray(arr: DoubleArray, sourceAngle: Int) {
        if (arr.size != 8) {
            return
        }
        //四个顶点矫正矩形
        val rectPostList = listOf(
            Pair(arr[0], arr[1]),
            Pair(arr[2], arr[3]),
            Pair(arr[4], arr[5]),
            Pair(arr[6], arr[7])
        )
        // Start index per angle: 0 gives 0, 90 gives 3, 180 gives 2, 270 gives 1, and anything
        // else gives 0. For 90, the stored order p0,p1,p2,p3 becomes p3,p0,p1,p2.
        when (sourceAngle) {
            0 -> {
                0
            }

            90 -> {
                3
            }

            180 -> {
                2
            }

            270 -> {
                1
            }

            else -> {
                0
            }
        }.let { basePointIndex ->
            var pointIndex = basePointIndex % 4
            arr[0] = rectPostList[pointIndex].first
            arr[1] = rectPostList[pointIndex].second
            pointIndex = (basePointIndex + 1) % 4
            arr[2] = rectPostList[pointIndex].first
            arr[3] = rectPostList[pointIndex].second
            pointIndex = (basePointIndex + 2) % 4
            arr[4] = rectPostList[pointIndex].first
            arr[5] = rectPostList[pointIndex].second
            pointIndex = (basePointIndex + 3) % 4
            arr[6] = rectPostList[pointIndex].first
            arr[7] = rectPostList[pointIndex].second
        }
    }

    /**
     * Each row, such as one character box, is reordered on its own.
     */
    private fun correctOcrItemArray(arr: Array<DoubleArray>, sourceAngle: Int) {
        arr.forEach {
            correctOcrItemArray(it, sourceAngle)
        }
    }

    /**
     * Reorders every point array for the item's current angle, then sets the angle to 0. A second
     * call on the same item therefore uses start index 0 and changes nothing.
     */
    private fun correctOcrItemRectOrder(item: OCRItem) {
        LogUtils.info(TAG, "current ocr item angle = ${item.angle}")
        correctOcrItemArray(item.probabilities, item.angle)
        correctOcrItemArray(item.polygon, item.angle)
        correctOcrItemArray(item.rect, item.angle)
        correctOcrItemArray(item.charBoxes, item.angle)
        correctOcrItemArray(item.charBoxesRect, item.angle)
        item.text = correctOcrItemText(item.text, item.angle)
        item.angle = 0
    }

    private fun correctOcrItemText(itemText: String, angle: Int): String {
        return itemText
    }

    /**
     * Reports horizontal as soon as one line is more than twice as wide as it is high. Otherwise,
     * including when there are no lines at all, it reports vertical.
     */
    private fun isVerticalText(paragraphItems: List<ParagraphItem>): Boolean {
        //先行判定是否为竖向文本
        for (paragraphItem in paragraphItems) {
            for (ocrItemWrap in paragraphItem.ocrResultItems) {
                val rect = ocrItemWrap.ocrItem.rect
                val lineWidth = SortUtils.measureLineWidth(rect)
                val lineHeight = SortUtils.measureLineHeight(rect)
                if (lineWidth > (2 * lineHeight)) { //只要发现OCR结果的宽度大于二倍高度指定为水平文本
                    return false
                }
            }
        }
        return true
    }

    /**
     * Normalizes each line and groups the lines by paragraphNo. A paragraph's rectangle is fixed
     * by the first line seen with that number. The returned list follows HashMap iteration order,
     * not input order.
     */
    private fun preProduceOcrResult(result: OCRResult): MutableList<ParagraphItem> {
        val paragraphList = arrayListOf<ParagraphItem>()
        val paragraphMap = hashMapOf<Int, ParagraphItem>()
        for (item in result.items) {
            // Read before correction, because correctOcrItemRectOrder resets item.angle to 0.
            val angle = item.angle
            correctOcrItemRectOrder(item)
            val paragraphNo = item.paragraphNo
            // An image marker has no paragraph polygon: it takes that of a line of its number, else
            // its own rect.
            val paragraphRect = item.paragraphPolygon ?: result.items.firstOrNull {
                it.paragraphNo == paragraphNo && it.paragraphPolygon != null
            }?.paragraphPolygon ?: item.rect
            val paragraphItem = if (paragraphMap.containsKey(paragraphNo)) {
                paragraphMap[paragraphNo]
            } else {
                val ocrItemWraps = arrayListOf<OCRItemWrap>()
                ParagraphItem(paragraphNo, paragraphRect, ocrItemWraps).apply {
                    paragraphMap[paragraphNo] = this
                }
            }

            // The wrap keeps the pre-correction angle, while the wrapped item now reports 0.
            paragraphItem!!.ocrResultItems.add(OCRItemWrap(item, angle))
        }
        for (paragraph in paragraphMap) {
            val paragraphNo = paragraph.key
            paragraphList.add(paragraph.value)
        }
        return paragraphList
    }

    /**
     * Ignores geometry: it flattens all paragraphs, orders the lines by OCR item id, and marks
     * every line as paragraph 0 with line numbers 0, 1, 2 and so on, so each sortNumber equals the
     * line's position.
     */
    private fun sortByTextCloudRule(paragraphItems: List<ParagraphItem>): ArrayList<OCRItemWrap> {

        val allOcrLines = arrayListOf<OCRItemWrap>()

        for (paragraphItem in paragraphItems) {
            allOcrLines.addAll(paragraphItem.ocrResultItems)
        }
        if (allOcrLines.size > 1) {
            // sortBy is stable, so lines with equal ids keep their flattened order.
            allOcrLines.sortBy { it.ocrItem.itemId }
        }
        var lineNo = -1
        for (line in allOcrLines) {
            lineNo++
            line.markParagraphNumber(0)
            line.markLineNumber(lineNo)
        }
        return allOcrLines
    }

    /**
     *  排序思路
     *  步骤一：
     *  1. 对各段落矫正旋转后计算外接矩形
     *  2. 按两矩形在x、y方向上的IOU（0~1）大小，选择比较中心点的x或y值进行排序
     *  步骤二：
     *  1. 对各行做同样的矫正
     *  2. 在每个段落内用同样的方法对行进行排序
     *  步骤三：
     *  1. 按段落顺序合并段落内各行结果，并标记段落号和行号
     * @param paragraphItems List<ParagraphItem>
     * @param isVerticalText Boolean
     * @return ArrayList<OCRItemWrap>
     */
    private fun sortByTextLocalRule(paragraphItems: List<ParagraphItem>, isVerticalText: Boolean):
            ArrayList<OCRItemWrap> {
        val sortedLines = arrayListOf<OCRItemWrap>()
        val rectList = arrayListOf<CorrectItem<ParagraphItem>>()
        for (item in paragraphItems) {
            rectList.add(CorrectItem(item.paragraphRect, item))
        }
        //1.以段落为排序对象获得矫正过的矩形
        val rotateRectParagraphMap = correctItemRect(rectList)

        //2.构造段落排序对象，然后进行排序
        val sortItemParagraphList = arrayListOf<SortItem<ParagraphItem>>()
        // The map's iteration order is not fixed, so the comparator alone decides the final
        // paragraph order.
        for (item in rotateRectParagraphMap) {
            val rect = item.value
            val paragraph = item.key.item
            sortItemParagraphList.add(SortItem(rect, paragraph))
        }
        //3.排列后的段落
        val sortParagraphRectList = sortItemWithDirectionByIou(sortItemParagraphList, isVerticalText)

        //4.针对行做同样的排版处理
        val rectLineList = arrayListOf<CorrectItem<OCRItemWrap>>()
        for (paragraph in paragraphItems) {
            for (line in paragraph.ocrResultItems) {
                rectLineList.add(CorrectItem(line.ocrItem.rect, line))
            }
        }
        //5.处理行矫正排序
        val rotateRectLineMap = correctItemRect(rectLineList)

        //6.对段落排列循环处理
        var paragraphNo = 0
        for (sortParagraph in sortParagraphRectList) {
            val sortLineItemList = arrayListOf<SortItem<OCRItemWrap>>()
            val ocrOriginalLineList = sortParagraph.sortItem.ocrResultItems
            paragraphNo++
            //标记段落序号
            for (line in ocrOriginalLineList) {
                line.markParagraphNumber(paragraphNo)
            }
            //遍历段落行
            for (ocrLine in ocrOriginalLineList) {
                var targetLineRect: IntArray? = null
                // Each lookup scans every line box of the whole document and compares the wrapped
                // lines with ==. OCRItemWrap has no equals of its own, so this matches the same
                // instance.
                rotateRectLineMap.forEach {
                    if (it.key.item == ocrLine) {
                        targetLineRect = it.value
                    }
                }
                targetLineRect?.let {
                    //构造段落内的行排序对象
                    sortLineItemList.add(SortItem(it, ocrLine))
                }
            }
            //本段行排序
            val sortLines = sortItemWithDirectionByIou(sortLineItemList, isVerticalText)
            // Line numbering restarts for each paragraph, so sortNumber orders lines first by
            // paragraph and then by line.
            var lineNo = 0
            for (line in sortLines) {
                lineNo++
                line.sortItem.markLineNumber(lineNo)
                sortedLines.add(line.sortItem)
            }
        }
        return sortedLines
    }

    /**
     * Sorts the list in place and returns that same list. For horizontal text, two boxes that
     * overlap more along y than along x are compared by center x; otherwise they are compared by
     * center y. Vertical text swaps the test. Example: horizontal centers (100,50) and (300,52) on
     * one row compare as -200, so the first comes first.
     */
    private fun <T> sortItemWithDirectionByIou(
        sortItemParagraphList: ArrayList<SortItem<T>>
        , isVerticalText: Boolean
    ): ArrayList<SortItem<T>> {
        // 重写compare
        Collections.sort(sortItemParagraphList) { o1, o2 ->
            val line0Rect = o1.outRect
            val line1Rect = o2.outRect
            //计算x轴向的重叠率
            val iouX = IOUUtils.calculateIOUX(line0Rect, line1Rect)
            //计算y轴的重叠率
            val iouY = IOUUtils.calculateIOUY(line0Rect, line1Rect)
            val line0Center = o1.center
            val line1Center = o2.center
            //如果是竖排文本
            if (isVerticalText) {
                // x轴重叠率较大时按中点y值排序，否则按中点x值排序
                if (iouX > iouY) {
                    line0Center.y - line1Center.y
                } else {
                    line0Center.x - line1Center.x
                }
            } else {
                //如果是水平文本
                // y轴重叠率较大时按中点x值排序，否则按中点y值排序
                if (iouX < iouY) {
                    line0Center.x - line1Center.x
                } else {
                    line0Center.y - line1Center.y
                }
            }
        }
        return sortItemParagraphList
    }

    /**
     * 遵循云端排序规则
     * @param ocrResult OCRResult
     * @return OCRResult
     */
    @JvmStatic
    fun sortOcrResultByCloudRule(ocrResult: OCRResult, onSortListener: OnSortListener?): OCRResult {
        val time = System.currentTimeMillis()

        val supportParagraph = checkIsOcrResultSupportParagraph(ocrResult)
        if (!supportParagraph) {
            // An unsupported result is returned as it is, with its items neither corrected nor
            // renumbered.
            return ocrResult
        }

        // Step.0 预处理数据
        val list = preProduceOcrResult(ocrResult)
        // Step.1 云端规则排序
        val sortedLines = sortByTextCloudRule(list)

        // The new result holds the same OCRItem objects, whose itemId is overwritten with their
        // new position.
        val newOcrResult = OCRResult()
        newOcrResult.angle = 0
        val items = Array(sortedLines.size) {
            val ocrResultItem = sortedLines[it].ocrItem
            val charBoxRect = ocrResultItem.charBoxesRect
            ocrResultItem.itemId = it
            return@Array ocrResultItem
        }
        newOcrResult.items = items
        // The listener runs after renumbering and receives the paragraph list in grouping order.
        onSortListener?.sortFinished(list, sortedLines, newOcrResult)
        LogUtils.debug(TAG, "SORT TIME = ${System.currentTimeMillis() - time}ms")
        return newOcrResult
    }

    /**
     * 遵循本地排序规则
     * @param ocrResult OCRResult
     * @return OCRResult
     */
    @JvmStatic
    fun sortOcrResultByLocalRule(ocrResult: OCRResult, onSortListener: OnSortListener? = null): OCRResult {
        val time = System.currentTimeMillis()
        val supportParagraph = checkIsOcrResultSupportParagraph(ocrResult)
        if (!supportParagraph) {
            return ocrResult
        }
        // Step.0 预处理数据
        val paragraphList = preProduceOcrResult(ocrResult)
        // Step.1 先行判定是否为竖向文本
        val isVerticalText = isVerticalText(paragraphList)
        LogUtils.debug(TAG, "is vertical text: $isVerticalText")
        // Step.2 开始排序
        val sortedLines = sortByTextLocalRule(paragraphList, isVerticalText)
        // Step.3 构造新的OCR结果
        val newOcrResult = OCRResult()
        newOcrResult.angle = 0
        val items = Array(sortedLines.size) {
            val ocrResultItem = sortedLines[it].ocrItem
            val charBoxRect = ocrResultItem.charBoxesRect
            ocrResultItem.itemId = it
            return@Array ocrResultItem
        }
        newOcrResult.items = items
        // paragraphList keeps its grouping order. The sorted paragraph order shows only in the
        // lines' paragraph numbers and in the order of sortedLines.
        onSortListener?.sortFinished(paragraphList, sortedLines, newOcrResult)
        LogUtils.debug(TAG, "SORT TIME = ${System.currentTimeMillis() - time}ms")
        return newOcrResult
    }
}
