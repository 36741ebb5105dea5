/*
 * Holds the four corners of one recognized text block in an image, along with its line, index,
 * text and angle. On construction it works out the block's axis-aligned bounds and its centre. It
 * also builds a closed outline Path, but only when the corners are in the expected clockwise
 * layout. Two hit tests check whether a point lies inside the quadrilateral using edge cross
 * products; the second can first trim part of the block's height. compareTo orders blocks by line
 * and then left to right, using the vertical overlap of their bounds to decide whether two blocks
 * share a line.
 */
package com.oplus.supertext.core.data

import android.graphics.Path
import android.graphics.PointF
import app.supertext.util.SuperTextLog
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Used to record the points of a text block in the picture
 * p1_________p2
 * |           |
 * p4_________p3
 *
 * 存储文字的位置点信息
 * p1 原始点, p2顺时针方向第一个点, p3顺时针方向第二个点, p4顺时针方向第三个点
 *
 * @param lineIndex         line num | 行num
 * @param text              text
 * @param isLineLastWord    is last word in line | 是否是行尾最后一个字符
 */
data class TextPointData(
    val lineIndex: Int,
    var textIndex: Int,
    val text: String,
    val isLineLastWord: Boolean,

    val p1: PointF,
    val p2: PointF,
    val p3: PointF,
    val p4: PointF,

    val angle: Int
) : Comparable<TextPointData> {

    companion object {
        private const val TAG = "TextPointData"

        /**
         * Two blocks count as one line when their vertical overlap exceeds this share of the
         * shorter block's height.
         */
        private const val THRESHOLD_0_6 = 0.6
        /**
         * Added to the height in compareTo so that a zero-height block does not divide by zero.
         */
        private const val THRESHOLD_NOT_0 = 0.000001
    }

    /**
     * Corners in p1, p2, p3, p4 order; the setter is private, so only this class can replace it.
     */
    var orderPts = arrayOf(p1, p2, p3, p4)
        private set

    /**
     * Stays empty when the corner check in init fails.
     */
    private val mPath = Path()
    private val mCenterPoint = PointF()

    /**
     * Computed lazily; 0 means "not computed yet", so a block whose sides measure 0 runs calcSide
     * on every read.
     */
    var longSide = 0f
        get() {
            if (field == 0f) {
                calcSide()
            }
            return field
        }
        private set

    var shortSide = 0f
        get() {
            if (field == 0f) {
                calcSide()
            }
            return field
        }
        private set

    /**
     * The bounds are set once in init and feed compareTo.
     */
    var minY = 0f
        private set

    var maxY = 0f
        private set

    var minX = 0f
        private set

    var maxX = 0f
        private set

    val rectPath: Path
        get() = mPath

    val centerPoint: PointF
        get() = mCenterPoint


    init {

        val p1x = p1.x
        val p1y = p1.y
        val p2x = p2.x
        val p2y = p2.y
        val p3x = p3.x
        val p3y = p3.y
        val p4x = p4.x
        val p4y = p4.y

        // Requires p1 left of p2, p4 left of p3, p1 above p4 and p2 above p3, with y growing
        // downward. On any other layout the outline is only logged, but the bounds and centre
        // below are still computed.
        if (p1x < p2x
            && p4x < p3x
            && p1y < p4y
            && p2y < p3y
        ) {
            mPath.moveTo(p1x, p1y)
            mPath.lineTo(p2x, p2y)
            mPath.lineTo(p3x, p3y)
            mPath.lineTo(p4x, p4y)
            mPath.lineTo(p1x, p1y)
        } else {
            SuperTextLog.info(
                TAG,
                "error " +
                        "text=($text) " +
                        "lineIndex=$lineIndex " +
                        "textIndex=$textIndex " +
                        "point = $p1 $p2 $p3 $p4"
            )
        }

        minY = min(min(p1y, p2y), min(p3y, p4y))
        maxY = max(max(p1y, p2y), max(p3y, p4y))

        minX = min(min(p1x, p2x), min(p3x, p4x))
        maxX = max(max(p1x, p2x), max(p3x, p4x))

        // The centre is the mean of the four corners; for (0,0), (10,0), (10,4), (0,4) it is
        // (5,2).
        val centerX = (p1x + p2x + p3x + p4x) / 4
        val centerY = (p1y + p2y + p3y + p4y) / 4

        mCenterPoint.set(centerX, centerY)
    }

    /**
     * Measures edges p1-p2 and p1-p4 and sets both cached sides at once. For example, p1(0,0),
     * p2(30,0), p4(0,10) gives longSide 30 and shortSide 10.
     */
    private fun calcSide() {
        val side1 = sqrt(abs(p2.x - p1.x).toDouble().pow(2.0) + abs(p2.y - p1.y).toDouble().pow(2.0))
        val side2 = sqrt(abs(p4.x - p1.x).toDouble().pow(2.0) + abs(p4.y - p1.y).toDouble().pow(2.0))
        longSide = max(side1, side2).toFloat()
        shortSide = min(side1, side2).toFloat()
    }
    private fun crossProduct(point1: PointF, point2: PointF): Float {
        return point1.x * point2.y - point1.y * point2.x
    }

    private fun pointStub(point1: PointF, point2: PointF): PointF {
        return PointF(point1.x - point2.x, point1.y - point2.y)
    }

    /**
     * Each s is the cross product of an edge vector with the vector from that edge's start to the
     * point. Box (0,0),(10,0),(10,4),(0,4) with point (5,2) gives 20 for all four, so the point is
     * inside. Point (12,2) gives s1=20 but s2=-8, so it is outside. Points on the boundary count
     * as inside, and either winding direction works.
     */
    operator fun contains(point: PointF): Boolean {
        // The point is inside when it lies on the same side of all four edges
        val x2 = p2.x
        val y = point.y

        val x1 = p1.x
        val y1 = p1.y

        val x0 = point.x
        val y2 = p2.y

        val x3 = p3.x
        val y3 = p3.y

        val x4 = p4.x
        val y4 = p4.y

        val s1 = (x2 - x1) * (y - y1) - (x0 - x1) * (y2 - y1)
        val s2 = (x3 - x2) * (y - y2) - (x0 - x2) * (y3 - y2)
        val s3 = (x4 - x3) * (y - y3) - (x0 - x3) * (y4 - y3)
        val s4 = (x1 - x4) * (y - y4) - (x0 - x4) * (y1 - y4)

        return (s1 >= 0.0F && s2 >= 0.0F && s3 >= 0.0F && s4 >= 0.0F) || (s1 <= 0.0F && s2 <= 0.0F && s3 <= 0.0F && s4 <= 0.0F)
    }

    /**
     * Compares only the constructor values, with corners compared by coordinates; orderPts and the
     * derived bounds are left out.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextPointData) return false

        if (lineIndex != other.lineIndex) return false
        if (textIndex != other.textIndex) return false
        if (text != other.text) return false
        if (isLineLastWord != other.isLineLastWord) return false
        if (p1 != other.p1) return false
        if (p2 != other.p2) return false
        if (p3 != other.p3) return false
        if (p4 != other.p4) return false
        if (angle != other.angle) return false

        return true
    }

    /**
     * Hashes the same fields as equals, in the same order, so the two stay consistent.
     */
    override fun hashCode(): Int {
        var result = lineIndex.hashCode()
        result = 31 * result + textIndex.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + isLineLastWord.hashCode()
        result = 31 * result + p1.hashCode()
        result = 31 * result + p2.hashCode()
        result = 31 * result + p3.hashCode()
        result = 31 * result + p4.hashCode()
        result = 31 * result + angle.hashCode()
        return result
    }

    /**
     * Leaves out the corners and the angle.
     */
    override fun toString(): String {
        return "TextPointData(lineIndex=$lineIndex, textIndex=$textIndex, text='$text', isLineLastWord=$isLineLastWord)"
    }

    /**
     * Overlap is max(0, lower of the two maxY minus higher of the two minY) divided by the shorter
     * height. A spanning y 0..10 and B spanning 2..12 give 8/10=0.8, so they share a line and are
     * ordered by minX. With B at 8..18 the result is 2/10=0.2, so they are ordered by minY and A
     * comes first. Blocks with different corners never compare as 0.
     */
    override fun compareTo(other: TextPointData): Int {
        if (this.p1 == other.p1 && this.p2 == other.p2 && this.p3 == other.p3 && this.p4 == other.p4) {
            return 0
        }
        // 1.按行先排
        // 2.在行内按列排
        val gt08 = (min(maxY, other.maxY) - max(minY, other.minY)).coerceAtLeast(0f) / (Math.min(maxY - minY, other.maxY - other.minY) + THRESHOLD_NOT_0) > THRESHOLD_0_6
        return if (if (gt08) {
                minX < other.minX
            } else {
                minY < other.minY
            }
        ) {
            -1
        } else {
            1
        }
    }

    /**
     * 通过比较点是否在四条线的同一侧来做判断点是否在区域范围内，如果基于全区域，边界线方向不用考虑，一律顺时针或逆时针
     * 通过向量的叉乘可以判断点是不是在线的同一边
     *
     * @param point 传入的坐标点
     * @param ratio fraction of the height that is cut off the area
     * @param self  true cuts it off the p1-p2 side, false off the p4-p3 side
     */
    fun contains(point: PointF, ratio: Float = 0.3f, self: Boolean = true): Boolean {
        // Trims a ratio share of the height. With the default 0.3 on box
        // (0,0),(10,0),(10,10),(0,10), self=true moves p1 and p2 to y=3, leaving 3..10. self=false
        // moves p4 and p3 to y=7, leaving 0..7.
        val newRatio = 1 - ratio
        val p1 = if (self) PointF(this.p1.x + ratio * (this.p4.x - this.p1.x), this.p1.y + ratio * (this.p4.y - this.p1.y)) else this.p1
        val p4 = if (self) this.p4 else PointF(this.p1.x + newRatio * (this.p4.x - this.p1.x), this.p1.y + newRatio * (this.p4.y - this.p1.y))
        val p2 = if (self) PointF(this.p2.x + ratio * (this.p3.x - this.p2.x), this.p2.y + ratio * (this.p3.y - this.p2.y)) else this.p2
        val p3 = if (self) this.p3 else PointF(this.p2.x + newRatio * (this.p3.x - this.p2.x), this.p2.y + newRatio * (this.p3.y - this.p2.y))

        val x2 = p2.x
        val y = point.y

        val x1 = p1.x
        val y1 = p1.y

        val x0 = point.x
        val y2 = p2.y

        val x3 = p3.x
        val y3 = p3.y

        val x4 = p4.x
        val y4 = p4.y

        // Uses the same same-side cross-product test as the operator contains, but on the trimmed
        // corners.
        val s1 = (x2 - x1) * (y - y1) - (x0 - x1) * (y2 - y1)
        val s2 = (x3 - x2) * (y - y2) - (x0 - x2) * (y3 - y2)
        val s3 = (x4 - x3) * (y - y3) - (x0 - x3) * (y4 - y3)
        val s4 = (x1 - x4) * (y - y4) - (x0 - x4) * (y1 - y4)
        return ((s1 >= 0.0F && s2 >= 0.0F && s3 >= 0.0F && s4 >= 0.0F) || (s1 <= 0.0F && s2 <= 0.0F && s3 <= 0.0F && s4 <= 0.0F))
    }
}
