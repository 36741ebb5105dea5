/*
 * Holds the recognized text of one capture as OCR lines and per-character point boxes, and turns
 * it into reusable Android paths: rounded backgrounds behind lines, underlines for links, outlines
 * of image regions and the current selection. The init block runs initData, which fills the index
 * map and builds every path and mask array, and then initLinkTextList, which reads the
 * rejected-link set that initData filled. Selection uses two boolean masks indexed by text index:
 * updateSwipeData writes the top layer from a swipe, updateBottomMaskArea merges it into the
 * bottom layer, and updateSwipedArea turns the merged mask into swipePath, recordSwipeData and
 * selected images. Every path, mask and map is a mutable field rebuilt in place without
 * synchronization.
 */
package com.oplus.supertext.core.data

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF

import app.supertext.util.SuperTextLog
import app.supertext.util.TextGeometry

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

import kotlin.math.max
import kotlin.math.min

/**
 * As a data class, equals and hashCode use only the constructor values, not the derived paths and
 * masks; text indexes must run from 0 to wordCount - 1 because the mask arrays are sized by
 * wordCount and indexed by textIndex.
 */
data class SuperTextData(val allTextString:String, val allFormatTextString:String, val wrapIndexSet:Set<Int>, val ocrLineTextDataList: ArrayList<LineTextData>,
                         /*原始扩图数据*/
                         val imageItems: ConcurrentHashMap<String, ImageItem>,
                         val linkTextList: List<LinkTextData>, val maxLineLength:Int, val enableMultiSelect:Boolean, val linkGap:Float, val debug: Boolean = false) {
    /**
     * Maps each text index to its character box; it is filled only in initData, and its size is
     * wordCount, which sizes every mask array.
     */
    private val mTextPointDataWithIndexMap = HashMap<Int, TextPointData>()
    /**
     * INVERSE_WINDING makes a fill cover everything outside the added line shapes and image
     * rectangles.
     */
    val renderBackgroundPath:Path = Path().apply {
        fillType = Path.FillType.INVERSE_WINDING
    }
    /**
     * Flattened text indexes of every link not rejected by initData; isLinkTextData searches it
     * linearly.
     */
    private val mLinkIndexList = mutableListOf<Int>()
    /**
     * Positions in linkTextList rejected by initData, either because an end index has no box or
     * line, or because a single-line link spans more than maxLineLength.
     */
    private val mErrorLinkList = hashSetOf<Int>()
    val renderLinkPath:Path = Path()
    private val mTempPath = Path()
    private val mPathMeasure = PathMeasure()
    /**
     * Underline segments from a p4 corner to a p3 corner, one per link line; rebuilt by initData
     * and read by checkOverlayPoint.
     */
    private val linkPairList = mutableListOf<Pair<PointF, PointF>>()
    /**
     * Top layer: characters covered by the swipe in progress; cleared at the start of every
     * updateSwipeData.
     */
    private var mTextSwipedMaskTop:BooleanArray? = null
    /**
     * Bottom layer: the committed selection; it survives initData runs with createSwipe false and
     * is exposed as swipedMask.
     */
    private var mTextSwipedMaskBottom:BooleanArray? = null
    /**
     * Character boxes by text index, the same length as the masks, so a mask index maps straight
     * to its box; indexes that no line holds stay null.
     */
    private var mTextLineDataList:Array<TextPointData?>? = null
    /**
     * Scratch buffer that getCurrMask overwrites and returns, so every caller shares this one
     * array.
     */
    private var mTmpMask:BooleanArray? = null
    val swipePath:Path = Path()
    /**
     * Boxes of selected characters outside selected images, in ascending text-index order, rebuilt
     * by updateSwipedArea.
     */
    val recordSwipeData = arrayListOf<TextPointData>()
    private val mTextBoxPath: Path by lazy(SuperTextDataMTextBoxPathClosure2)
    val textBoxPath:Path
        get() {
            return mTextBoxPath
        }
    /**
     * Stroke width for link underlines, set in initData and clamped to 1..6; it stays 6 when no
     * single-line link was measured.
     */
    var linkPathSize = 6f
        private set
    /*所有图片区域*/
    private val mImageRectMap = HashMap<Point, RectF>()
    /**
     * Keys hold an image's fromIndex in x and toIndex in y, the text range the image spans; values
     * are copies of its rectangle.
     */
    val imageRectMap:Map<Point, RectF>
        get() {
            return mImageRectMap
        }
    /*已经选择的图片区域*/
    private val mSwipedImage = HashMap<Point, RectF>()
    val swipedImageMap:Map<Point, RectF>
        get() {
            return mSwipedImage
        }
    /*已经选择的图片*/
    private val mSwipedImageItem = HashMap<Point, ImageItem>()
    val swipedImageItem:Map<Point, ImageItem>
        get() {
            return mSwipedImageItem
        }
    /**
     * Text indexes inside fully selected images, filled by updateSwipedArea.
     */
    private val mSwipedTextInImageList = ArrayList<Int>()
    val swipedTextInImageList:List<Int>
        get() {
            return mSwipedTextInImageList
        }
    /**
     * Receives rounded backgrounds of lines inside images that are not image marks and do not
     * start at an image boundary index.
     */
    val renderImageTextBackgroundPath = Path()
    /**
     * Rectangles of images not in swipedImageMap, rebuilt by buildAntPath.
     */
    val antPath = Path()
    val wordCount:Int
        get() {
            return mTextPointDataWithIndexMap.size
        }
    val isSwiped:Boolean
        get() {
            return recordSwipeData.isNotEmpty()
        }
    /**
     * Returns the live bottom array itself, so writes through it change the committed selection.
     */
    val swipedMask:BooleanArray?
        get() {
            return mTextSwipedMaskBottom
        }

    /**
     * initData must run first, because initLinkTextList skips the links that initData put in
     * mErrorLinkList.
     */
    init {
        initData(imageItems)
        initLinkTextList()
    }
    fun getTextPointDataByIndex(index:Int):TextPointData? {
        return mTextPointDataWithIndexMap[index]
    }
    /**
     * Linear scan returning the first line whose inclusive startTextIndex..endTextIndex range
     * holds index, or null; initData relies on the null to reject links that fall outside every
     * line.
     */
    fun getLineTextDataByIndex(index:Int):LineTextData? {
        ocrLineTextDataList.forEach { line->
            if (index >= line.startTextIndex && index <= line.endTextIndex) {
                return line
            }
        }
        return null
    }
    /**
     * Both ends are inclusive, so (3, 5) joins the text of indexes 3, 4 and 5.
     */
    fun getStringByTextIndex(startIndex:Int, endIndex:Int):String {
        val builder = StringBuilder()
        for (index in startIndex .. endIndex) {
            val data = mTextPointDataWithIndexMap[index]
            builder.append(data?.text)
        }
        return builder.toString()
    }

    /**
     * Expands every accepted link into its indexes, e.g. a link over 10..12 adds 10, 11 and 12;
     * overlapping links add an index more than once.
     */
    private fun initLinkTextList() {
        mLinkIndexList.clear()
        linkTextList.forEachIndexed { linkIndex, linkTextData ->
            if (!mErrorLinkList.contains(linkIndex)) {
                for (index in linkTextData.startIndex..linkTextData.endIndex) {
                    mLinkIndexList.add(index)
                }
            }
        }
    }
    /**
     * Linear search over every expanded index, duplicates included.
     */
    fun isLinkTextData(index:Int):Boolean {
        return mLinkIndexList.contains(index)
    }
    /**
     * Returns the first link in list order whose inclusive range holds index, including links that
     * initData rejected, unlike isLinkTextData.
     */
    fun getLinkBeanByIndex(index:Int) :LinkTextData? {
        linkTextList.forEachIndexed { linkIndex, linkTextData ->
            if (index < linkTextData.startIndex || index > linkTextData.endIndex) {
                return@forEachIndexed
            }
            return linkTextData
        }
        return null
    }
    /**
     * Width is the p1-p2 edge of each line's bound box; ties keep the earlier line, and the first
     * line is returned when every edge has zero length.
     */
    fun getLongestLineData():TextPointData? {
        if (ocrLineTextDataList.isNotEmpty()) {
            var maxWidth = 0f
            var longTextPointData = ocrLineTextDataList[0].boundPointData
            ocrLineTextDataList.forEach { line->
                val width = TextGeometry.pointDistance(line.boundPointData.p1, line.boundPointData.p2)
                if (width > maxWidth) {
                    maxWidth = width
                    longTextPointData = line.boundPointData
                }
            }
            return longTextPointData
        }
        SuperTextLog.error("SuperTextData", "ocrLineTextDataList size = ${ocrLineTextDataList.size}")
        return null
    }
    fun getGuideLineData():Pair<TextPointData?, TextPointData?> {
        if (ocrLineTextDataList.isNotEmpty()) {
            if (ocrLineTextDataList.size == 1) {
                return Pair(ocrLineTextDataList[0].boundPointData, null)
            } else {
                var maxWidth = 0f
                var index = 0
                ocrLineTextDataList.forEachIndexed { lineIndex, line ->
                    val width = TextGeometry.pointDistance(line.boundPointData.p1, line.boundPointData.p2)
                    if (width > maxWidth) {
                        index = lineIndex
                        maxWidth = width
                    }
                }
                if (!enableMultiSelect) {
                    return Pair(ocrLineTextDataList[index].boundPointData, null)
                } else {
                    val secondIndex = if (index < ocrLineTextDataList.size - 1) index + 1 else index--
                    return Pair(ocrLineTextDataList[index].boundPointData, ocrLineTextDataList[secondIndex].boundPointData)
                }
            }
        }
        SuperTextLog.error("SuperTextData", "getGuideLineData size = ${ocrLineTextDataList.size}")
        return Pair(null, null)
    }
    /**
     * Pushes corner s outward by size along both of its edges: the unit vectors from neighbour e
     * toward s and from neighbour c toward s are each scaled by size and added to s. For s (0,0),
     * e (0,10), c (100,0) and size 6 the result is (-6,-6).
     */
    private fun calcExpandInner(s:PointF, e: PointF, c:PointF, size:Int):PointF {
        val d = TextGeometry.pointDistance(s, e)
        val b = TextGeometry.pointDistance(s, c)
        val p1 = Pair(size * (s.x - e.x) / d, size * (s.y - e.y) / d)
        val p2 = Pair(size * (s.x - c.x) / b, size * (s.y - c.y) / b)
        return PointF(p1.first + p2.first + s.x, p1.second + p2.second + s.y)
    }
    /**
     * Each corner is paired with its two neighbours in p1-p2-p3-p4 order, so the quadrilateral
     * grows by size on every side and keeps its corner order.
     */
    private fun calcExpandPoints(p1:PointF, p2:PointF, p3:PointF, p4:PointF, size: Int):Array<PointF> {
        val np1 = calcExpandInner(p1, p4, p2, size)
        val np2 = calcExpandInner(p2, p3, p1, size)
        val np3 = calcExpandInner(p3, p2, p4, size)
        val np4 = calcExpandInner(p4, p1, p3, size)
        return arrayOf(np1, np2, np3, np4)
    }
    /**
     * Rebuilds everything derived from the lines, the links and the given image map; resetDragAnt
     * and removeDragAnt pass createSwipe false so that an existing bottom mask is kept.
     */
    private fun initData(_imageItems: ConcurrentHashMap<String, ImageItem>, createSwipe:Boolean = true) {
        renderBackgroundPath.reset()
        mTextPointDataWithIndexMap.clear()
        mImageRectMap.clear()
        renderImageTextBackgroundPath.reset()
        antPath.reset()
        // Adding each image rectangle to the inverse background path leaves the image out of the
        // fill, like a text line; the rectangle is also recorded under its index range.
        _imageItems.forEach { (_, imageItem) ->
            renderBackgroundPath.addRect(RectF(imageItem.imageRect), Path.Direction.CCW)
            mImageRectMap[Point(imageItem.fromIndex, imageItem.toIndex)] = RectF(imageItem.imageRect)
        }
        // Collects both end indexes of every image range; a line inside an image is checked
        // against this set only by its start index.
        val contains = hashSetOf<Int>()
        mImageRectMap.forEach { (point, _) ->
            contains.add(point.x)
            contains.add(point.y)
        }
        // Runs before this pass touches the selection, so it outlines every image not in
        // mSwipedImage, which initData does not clear.
        buildAntPath()
        // A line outside images always gets a rounded background in renderBackgroundPath, while a
        // line inside an image goes to the image-text path only under the two checks below; every
        // line's boxes enter the index map either way.
        ocrLineTextDataList.forEach { line->
            if (line.isTextInImage) {
                //过滤图片文本索引
                if (!contains.contains(line.startTextIndex)) {
                    if (!line.isImageMark) {
                        measureBackgroundPath(line.boundPointData.p1, line.boundPointData.p2,
                            line.boundPointData.p3, line.boundPointData.p4, renderImageTextBackgroundPath)
                    }
                }
            } else {
                measureBackgroundPath(line.boundPointData.p1, line.boundPointData.p2,
                    line.boundPointData.p3, line.boundPointData.p4, renderBackgroundPath)
            }
            line.textPointDataList.forEach { textPointData ->
                mTextPointDataWithIndexMap[textPointData.textIndex] = textPointData
            }
        }
        //链接
        renderLinkPath.reset()
        mErrorLinkList.clear()
        linkPairList.clear()
        var linkLength = 0f
        var count = 0
        linkTextList.forEachIndexed { linkIndex, linkTextData ->
            val start = getTextPointDataByIndex(linkTextData.startIndex)
            val end = getTextPointDataByIndex(linkTextData.endIndex)
            val startLineData = getLineTextDataByIndex(linkTextData.startIndex)
            val endLineData = getLineTextDataByIndex(linkTextData.endIndex)
            if (start == null || end == null || startLineData == null || endLineData == null) {
                mErrorLinkList.add(linkIndex)
            } else {
                //单行文本
                if (startLineData == endLineData) {
                    // Single-line link: it is rejected when the distance from start's p4 to end's
                    // p1 exceeds maxLineLength; otherwise it adds one segment and two edge lengths
                    // that feed the stroke width.
                    val distance = TextGeometry.pointDistance(start.p4, end.p1)
                    if (distance > maxLineLength) {
                        mErrorLinkList.add(linkIndex)
                    } else {
                        linkPairList.add(Pair(PointF(start.p4.x, start.p4.y), PointF(end.p3.x, end.p3.y)))
                        // Adds the p4-p1 edge of the first and last box, averaged per link in the
                        // stroke-width step.
                        linkLength += TextGeometry.pointDistance(start.p4, start.p1) + TextGeometry.pointDistance(end.p4, end.p1)
                        count++
                    }
                } else {
                    //多行文本
                    val lineStart = start.lineIndex
                    // Multi-line link: one segment per line from lineStart to lineEnd, using
                    // start's corner on the first line, end's corner on the last and the line box
                    // corners in between. These links never add to linkLength or count, lineIndex
                    // must equal the line's position in ocrLineTextDataList, and nothing is added
                    // when lineStart exceeds lineEnd.
                    val lineEnd = end.lineIndex
                    if (lineStart <= lineEnd) {
                        for (index in lineStart..lineEnd) {
                            val line = ocrLineTextDataList[index]
                            when(index) {
                                lineStart->{
                                    linkPairList.add(Pair(PointF(start.p4.x, start.p4.y), PointF(line.boundPointData.p3.x, line.boundPointData.p3.y)))
                                }
                                lineEnd->{
                                    linkPairList.add(Pair(PointF(line.boundPointData.p4.x, line.boundPointData.p4.y), PointF(end.p3.x, end.p3.y)))
                                }
                                else->{
                                    linkPairList.add(Pair(PointF(line.boundPointData.p4.x, line.boundPointData.p4.y), PointF(line.boundPointData.p3.x, line.boundPointData.p3.y)))
                                }
                            }
                        }
                    }
                }
            }
        }
        // An endpoint whose x equals an end of another segment is pulled inward by linkGap, so
        // adjacent underlines leave a gap; e.g. with linkGap 4, a segment starting at x 120 where
        // another ends at 120 starts at 124.
        linkPairList.forEachIndexed { index, pair ->
            val s = pair.first
            val e = pair.second
            val x = if (checkOverlayPoint(index, s)) {
                s.x + linkGap
            } else {
                s.x
            }
            val stop = if (checkOverlayPoint(index, e)) {
                e.x - linkGap
            } else {
                e.x
            }
            renderLinkPath.moveTo(x, s.y)
            renderLinkPath.lineTo(stop, e.y)
        }
        if (linkLength > 0 && count > 0) {
            // Example: one link with edges 20 and 22 gives 42 / 1 / 30 = 1.4; a per-link sum below
            // 30 floors to 1, and one above 180 caps at 6.
            linkPathSize = linkLength / count / 30
            if (linkPathSize < 1f) {
                linkPathSize = 1f
            }
            if (linkPathSize > 6f) {
                linkPathSize = 6f
            }
        }

        // The top and scratch masks are always recreated at wordCount, which drops any swipe in
        // progress; the bottom mask is recreated only when createSwipe is true or it does not
        // exist yet.
        mTextSwipedMaskTop = BooleanArray(wordCount) { false }
        if (createSwipe || mTextSwipedMaskBottom == null) {
            mTextSwipedMaskBottom = BooleanArray(wordCount) { false }
        }
        mTmpMask = BooleanArray(wordCount) { false }

        // Boxes are stored by textIndex, so every textIndex must be below wordCount, the number of
        // distinct indexes.
        mTextLineDataList = Array<TextPointData?>(wordCount) { null }
        ocrLineTextDataList.forEachIndexed { lineIndex, lineTextData->
            lineTextData.textPointDataList.forEachIndexed { index, textPointData ->
                mTextLineDataList?.set(textPointData.textIndex, textPointData)
            }
        }
        // Debug only: outlines every line box and character box into the text-box path.
        if (debug) {
            mTextBoxPath.reset()
            ocrLineTextDataList.forEach { line->
                mTextBoxPath.addPath(line.boundPointData.rectPath)
                line.textPointDataList.forEach { rect->
                    mTextBoxPath.addPath(rect.rectPath)
                }
            }
        }
    }
    /*检查相邻链接区域重叠*/
    private fun checkOverlayPoint(linkIndex: Int, point: PointF):Boolean {
        // Compares only x coordinates with exact float equality, so a segment on another line at
        // the same x also counts.
        var containCount = 0
        linkPairList.forEachIndexed { index, pair ->
            //跳过自身
            if (linkIndex != index) {
                val s = pair.first
                val e = pair.second
                if (s.x == point.x || e.x == point.x) {
                    containCount ++
                }
            }
        }
        return containCount > 0
    }
    private fun checkPointInSelected(point: Point, start: Int, end: Int): Boolean {
        val minIndex = min(start, end)
        val maxIndex = max(start, end)
        if (point.x in minIndex..maxIndex) {
            if (point.y in minIndex..maxIndex) {
                return true
            }
        }
        return false
    }
    /**
     * Copies the bottom mask into the scratch array, then applies the precedence below to each
     * index marked in either layer; indexes marked in neither become false. With the defaults the
     * result is the union of both layers, and with doesShield true an index marked only in the
     * bottom layer becomes false.
     */
    private fun getCurrMask(includeImageTop:Boolean = true, doesShield:Boolean = false):BooleanArray? {
        if (mTmpMask == null) {
            return null
        }
        var tempIndex = 0
        mTextSwipedMaskBottom?.forEach {
            mTmpMask?.set(tempIndex++, it)
        }
        mTextLineDataList?.forEachIndexed { lineDataIndex, data->
            if (mTextSwipedMaskTop != null && mTextSwipedMaskBottom != null) {
                if (mTextSwipedMaskTop!![lineDataIndex] || mTextSwipedMaskBottom!![lineDataIndex]) {
                    // Branch order decides precedence: with includeImageTop a top mark always
                    // wins, with doesShield a bottom-only mark is dropped, and without
                    // includeImageTop a mark in both layers is dropped while a top-only mark is kept.
                    if (includeImageTop && mTextSwipedMaskTop!![lineDataIndex]) {
                        mTmpMask?.set(lineDataIndex, true)
                    } else if (doesShield && !mTextSwipedMaskTop!![lineDataIndex] && mTextSwipedMaskBottom!![lineDataIndex]) {
                        mTmpMask?.set(lineDataIndex, false)
                    } else if (!includeImageTop && mTextSwipedMaskTop!![lineDataIndex] && mTextSwipedMaskBottom!![lineDataIndex]) {
                        mTmpMask?.set(lineDataIndex, false)
                    } else if (!includeImageTop && mTextSwipedMaskTop!![lineDataIndex] && !mTextSwipedMaskBottom!![lineDataIndex]) {
                        mTmpMask?.set(lineDataIndex, true)
                    }
                } else {
                    mTmpMask?.set(lineDataIndex, false)
                }
            }
        }
        return mTmpMask
    }
    private fun calcPathStart2End(path: Path, arrayList:ArrayList<TextPointData>, textSwipeData: TextSwipeData, insideLine:Int) {
        mTempPath.reset()
        val isReverse = textSwipeData.startText <= textSwipeData.endText
        //同行
        if (textSwipeData.startLine == textSwipeData.endLine) {
            createPathStart2End(mTempPath, arrayList, if(isReverse) textSwipeData.startTextPointData else textSwipeData.endTextPointData, if(isReverse)textSwipeData.endTextPointData else textSwipeData.startTextPointData)
            path.addPath(mTempPath)
        } else {
            if (insideLine == textSwipeData.startLine) {
                createPathStart2End(mTempPath, arrayList, if (isReverse) textSwipeData.startTextPointData else ocrLineTextDataList[insideLine].textPointDataList.first(), if(isReverse)ocrLineTextDataList[insideLine].textPointDataList.last()  else textSwipeData.startTextPointData)
            } else {
                createPathStart2End(mTempPath, arrayList, if (isReverse) ocrLineTextDataList[insideLine].textPointDataList.first() else textSwipeData.endTextPointData, if(isReverse)textSwipeData.endTextPointData else ocrLineTextDataList[insideLine].textPointDataList.last())
            }
            path.addPath(mTempPath)
        }
    }
    private fun createPathStart2End(path: Path, arrayList: ArrayList<TextPointData>, start:TextPointData, end: TextPointData) {
        path.moveTo(start.p1.x, start.p1.y)
        path.lineTo(end.p2.x, end.p2.y)
        path.lineTo(end.p3.x, end.p3.y)
        path.lineTo(start.p4.x, start.p4.y)
        path.close()
        arrayList.add(TextPointData(-1, -1,"", false, start.p1, end.p2, end.p3, start.p4, 0))
    }
    /**
     * Draws a rounded quadrilateral into p. The box is first grown by 6 on each side, then each
     * edge is trimmed at both ends by length, one sixth of the shorter of the first two edges, and
     * each corner becomes a quadratic curve through the grown corner. E.g. grown edges of 100 and
     * 30 give length 5, so edge 1-2 runs from 5 to 95.
     */
    private fun measureBackgroundPath(_p1: PointF, _p2: PointF, _p3: PointF, _p4: PointF, p:Path) {
        val pArray = calcExpandPoints(_p1, _p2, _p3, _p4, 6)
        val p1 = pArray[0]
        val p2 = pArray[1]
        val p3 = pArray[2]
        val p4 = pArray[3]

        mTempPath.reset()
        mTempPath.moveTo(p1.x, p1.y)
        mTempPath.lineTo(p2.x, p2.y)//1-2
        mTempPath.lineTo(p3.x, p3.y)//2-3
        mTempPath.lineTo(p4.x, p4.y)//3-4
        mTempPath.close()

        val length12 = TextGeometry.pointDistance(p1, p2)
        val length23 = TextGeometry.pointDistance(p2, p3)
        val length34 = TextGeometry.pointDistance(p3, p4)
        val length41 = TextGeometry.pointDistance(p4, p1)

        //所有拐角共用的控制线段长度
        var length = min(length12, length23)
        length /= 6

        // PathMeasure walks the closed outline from p1, so running sums of edge lengths turn a
        // distance into a point on the right edge; the pos array is reused for every lookup.
        mPathMeasure.setPath(mTempPath, false)
        var pos = floatArrayOf(0f, 0f)
        mPathMeasure.getPosTan(0f + length, pos, null)
        val line1Start = PointF(pos[0], pos[1])
        mPathMeasure.getPosTan(length12 - length, pos, null)
        val line1End = PointF(pos[0], pos[1])

        //2线
        mPathMeasure.getPosTan(length12 + length, pos, null)
        val line2Start = PointF(pos[0], pos[1])
        mPathMeasure.getPosTan(length12 + length23 - length, pos, null)
        val line2End = PointF(pos[0], pos[1])

        //3线
        mPathMeasure.getPosTan(length12 + length23 + length, pos, null)
        val line3Start = PointF(pos[0], pos[1])
        mPathMeasure.getPosTan(length12 + length23 + length34 - length, pos, null)
        val line3End = PointF(pos[0], pos[1])

        //4线
        mPathMeasure.getPosTan(length12 + length23 + length34 + length, pos, null)
        val line4Start = PointF(pos[0], pos[1])
        mPathMeasure.getPosTan(length12 + length23 + length34 + length41 - length, pos, null)
        val line4End = PointF(pos[0], pos[1])

        p.moveTo(line1Start.x, line1Start.y)
        p.lineTo(line1End.x, line1End.y)
        p.quadTo(p2.x, p2.y, line2Start.x, line2Start.y)
        p.lineTo(line2End.x, line2End.y)

        p.quadTo(p3.x, p3.y, line3Start.x, line3Start.y)
        p.lineTo(line3End.x, line3End.y)
        p.quadTo(p4.x, p4.y, line4Start.x, line4Start.y)
        p.lineTo(line4End.x, line4End.y)
        // The last curve ends at line1Start, the start point, which closes the outline without
        // close().
        p.quadTo(p1.x, p1.y, line1Start.x, line1Start.y)
    }
    val originalData:ArrayList<LineTextData>
        get() {
            return ocrLineTextDataList
        }
    val allText:String
        get() {
            return allTextString
        }
    val allFormatText:String
        get() {
            return allFormatTextString
        }
    /**
     * Rebuilds with the full constructor image map and keeps the committed bottom mask.
     */
    fun resetDragAnt() {
        initData(imageItems, false)
    }
    /**
     * Keeps only images whose range does not contain deleteTextIndex, e.g. with ranges 5..9 and
     * 12..14 and index 7 only 12..14 remains. imageItems itself is unchanged, so resetDragAnt
     * brings every image back.
     */
    fun removeDragAnt(deleteTextIndex:Int) {
        val newData = ConcurrentHashMap<String, ImageItem>()
        imageItems.forEach { (id, imageItem) ->
            if (deleteTextIndex > imageItem.toIndex || imageItem.fromIndex > deleteTextIndex) {
                newData[id] = imageItem
            }
        }
        initData(newData, false)
    }

    /**
     * Clears the top layer. Only when all four swipe coordinates are non-negative does it mark the
     * characters from startText to endText on the spanned lines, recompute the selected area and
     * rebuild the outlines; otherwise the top mask stays cleared and swipePath is untouched.
     */
    fun updateSwipeData(data:TextSwipeData, includeImageTop:Boolean = true, doesShield:Boolean = false, defaultTop:Boolean = true) {
        resetMaskArray(mTextSwipedMaskTop)
        val containTextArray = arrayListOf<Point>()
        if (data.startLine >= 0 && data.endLine >= 0 && data.startText >= 0 && data.endText >= 0) {
            updateTopMask(min(data.startLine, data.endLine), max(data.startLine, data.endLine), containTextArray, data, defaultTop)
            updateSwipedArea(includeImageTop, doesShield)
            buildAntPath()
        }
    }
    /*更新顶层选区*/
    private fun updateTopMask(startLine:Int, endLine:Int, containTextArray:ArrayList<Point>, textSwipeData: TextSwipeData, switchAllMask:Boolean = true) {
        // Lines and text indexes are ordered with min and max, so a swipe dragged upward or
        // backward marks the same characters; e.g. startText 15 and endText 8 mark 8..15.
        for (index in startLine..endLine) {
            ocrLineTextDataList[index].textPointDataList.forEach { textPointData->
                if(textPointData.textIndex >= min(textSwipeData.startText, textSwipeData.endText) && textPointData.textIndex <= max(textSwipeData.startText, textSwipeData.endText)) {
                    //过滤图片
                    if (!checkTextIndexInImage(textPointData.textIndex, containTextArray)) {
                        mTextSwipedMaskTop?.set(textPointData.textIndex, true)
                    }
                }
            }
        }
        // With switchAllMask false the first and last index of every image range are unmarked, so
        // the top layer alone cannot cover a whole image range.
        if (!switchAllMask) {
            mImageRectMap.forEach { key, _ ->
                mTextSwipedMaskTop?.set(key.x, false)
                mTextSwipedMaskTop?.set(key.y, false)
            }
        }
    }
    /**
     * Finds items whose imageRectF equals the given rectangle; when several match, the last one
     * iterated is stored under key.
     */
    private fun swipeImageItem(key:Point, rect:RectF) {
        imageItems.forEach { entity->
            if (entity.value.imageRectF == rect) {
                mSwipedImageItem[key] = entity.value
            }
        }
    }
    /**
     * Rebuilds the visible selection from the merged mask. An image counts as selected only when
     * every index from fromIndex to toIndex is true, and its rectangle then stands in for those
     * characters' boxes in swipePath; the remaining true indexes add their boxes to swipePath and
     * recordSwipeData.
     */
    private fun updateSwipedArea(includeImageTop:Boolean = true, doesShield:Boolean = false) {
        swipePath.reset()
        recordSwipeData.clear()
        mSwipedImage.clear()
        mSwipedImageItem.clear()
        mSwipedTextInImageList.clear()
        if (mTextLineDataList == null) {
            SuperTextLog.error("SuperTextData", "updateSwipedArea mTextLineDataList is null")
            return
        }
        val containTextArray = arrayListOf<Point>()
        mTmpMask = getCurrMask(includeImageTop, doesShield)
        mTmpMask?.let { finalMask ->
           mImageRectMap.forEach { (key, rect)->
                var isImageSwiped = true
                // The labelled run block lets the return leave only this scan at the first
                // unselected index, and the loop goes on with the next image.
                run loopImageSwiped@{
                    for (index in key.x..key.y) {
                        if (!finalMask[index]) {
                            isImageSwiped = false
                            return@loopImageSwiped
                        }
                    }
                }
                //判定图片选区
                if (isImageSwiped) {
                    containTextArray.add(key)
                    mSwipedImage[key] = rect
                    swipePath.addRect(rect, Path.Direction.CCW)
                    swipeImageItem(key, rect)
                    for (index in key.x..key.y) {
                        mSwipedTextInImageList.add(index)
                    }
                }
            }
        }
        mTextLineDataList?.forEachIndexed { lineDataIndex, data->
            if (data != null) {
                // A true mask alone is not enough, because indexes inside a selected image are
                // already drawn as that image's rectangle.
                if (mTmpMask?.get(lineDataIndex) == true && !checkTextIndexInImage(lineDataIndex, containTextArray)) {
                    swipePath.addPath(data.rectPath)
                    recordSwipeData.add(data)
                }
            }
        }
    }

    /**
     * Accepts ranges with either end first by ordering them with min and max.
     */
    private fun checkTextIndexInImage(textIndex: Int, containTextArray: ArrayList<Point>):Boolean {
        containTextArray.forEach { image->
            if (textIndex >= min(image.x, image.y) && textIndex <= max(image.x, image.y)) {
                return true
            }
        }
        return false
    }
    /**
     * Clears the contiguous run of committed marks that holds index: it walks left from index
     * while marks are true, then right from index+1 until the first false. E.g. F T T T F T with
     * index 2 clears 1 to 3 and keeps 5. When index itself is unmarked, the left walk stops at
     * once, but a run starting at index+1 is still cleared.
     */
    fun cancelSwipedByIndex(index:Int) {
        //向上回选栈顶
        if (mTextSwipedMaskBottom == null) {
            return
        }
        var tempIndex = index
        while(tempIndex > -1 && mTextSwipedMaskBottom!![tempIndex]){
            mTextSwipedMaskBottom!![tempIndex] = false
            tempIndex--
        }
        val total = mTextSwipedMaskBottom!!.size
        for (subIndex in index+1 until total) {
            if (mTextSwipedMaskBottom!![subIndex]) {
                mTextSwipedMaskBottom!![subIndex] = false
            } else {
                break
            }
        }
    }
    /**
     * Drops the text selection, then selects the images whose range starts or ends at
     * imageTextIndex; swipePath and antPath are not rebuilt here, so antPath still outlines these
     * images.
     */
    fun swipeImage(imageTextIndex:Int) {
        resetSwipeData()
        mImageRectMap.entries.forEach { entity->
            if (entity.key.x == imageTextIndex || entity.key.y == imageTextIndex) {
                mSwipedImage[entity.key] = entity.value
                swipeImageItem(entity.key, entity.value)
            }
        }
    }
    /**
     * Selection is matched by rectangle equality, so this must run after mSwipedImage changes for
     * selected images to lose their outline.
     */
    private fun buildAntPath() {
        antPath.reset()
        imageRectMap.entries.forEach {
            if (!checkIsSelected(it.value)) {
                antPath.addRect(it.value, Path.Direction.CCW)
            }
        }
    }
    private fun checkIsSelected(rect:RectF):Boolean {
        swipedImageMap.entries.forEach {
            if (it.value == rect) {
                return true
            }
        }
        return false
    }

    /**
     * buildAntPath runs after the selected images are cleared, so every image is outlined again.
     */
    fun resetSwipeData() {
        SuperTextLog.info("SuperTextData", "resetSwipeData")
        swipePath.reset()
        mSwipedImage.clear()
        mSwipedImageItem.clear()
        recordSwipeData.clear()
        buildAntPath()
        resetMaskArray(mTextSwipedMaskTop)
        resetMaskArray(mTextSwipedMaskBottom)
    }

    private fun resetMaskArray(array:BooleanArray?) {
        if (array != null) {
            array.forEachIndexed { index, boolean ->
                array[index] = false
            }
        }
    }
    /**
     * Commits the current swipe: it merges both layers by getCurrMask's precedence, copies the
     * result into the bottom mask and clears the top layer, so the next updateSwipeData builds on
     * the committed selection. swipePath is not rebuilt here.
     */
    fun updateBottomMaskArea(includeImageTop:Boolean = true, doesShield: Boolean = false) {
        mTmpMask = getCurrMask(includeImageTop, doesShield)
        var index = 0
        mTextSwipedMaskBottom?.let { bottomMask->
            mTmpMask?.forEach {
                bottomMask[index++] = it
            }
        }
        resetMaskArray(mTextSwipedMaskTop)
    }

    companion object {
        private const val TAG = "SuperTextData"
    }
}
