/*
 * Levels a tilted quadrilateral stored as eight doubles: four x,y vertex pairs, top-left first and
 * then clockwise. measureRadians reads the slope of the top edge. rotateRectWithRadians then
 * rotates every vertex about the origin by that angle, which makes the top edge horizontal, and
 * rounds each coordinate to two decimals. main runs these steps in that order on a sample box.
 */
package com.oplus.supertext.core.view.supertext.paragraph.utils

import java.util.Arrays
import java.math.BigDecimal
import java.math.RoundingMode
import android.graphics.PointF
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * 矫正矩形框的角度，处理旋转文本的情况。
 */
object CorrectRectUtils {

    /**
     * 测量给定矩形框的弧度。
     *
     * @param rect 包含矩形框四个顶点坐标的数组，按顺序为左上、右上、右下、左下。
     * @return 矩形框的弧度值。
     */
    @JvmStatic
    fun measureRadians(rect: DoubleArray): Float {
        // Only the first two vertices (the top edge) are used, and atan2 returns a value in (-π,
        // π]; e.g. an edge from (2,2) to (4,0) gives atan2(-2, 2) = -π/4 ≈ -0.785.
        val radians = atan2(rect[3].toFloat() - rect[1].toFloat(), rect[2].toFloat() - rect[0].toFloat())
        return radians
    }

    /**
     * 将给定的弧度值转换为角度值。
     *
     * @param radians 弧度值。
     * @return 对应的角度值。
     */
    @JvmStatic
    fun radiansToDegrees(radians: Float): Float {
        return (radians * (180 / PI)).toFloat()
    }

    /**
     * 对给定坐标系中的点进行旋转。
     *
     * @param x 点的横坐标。
     * @param y 点的纵坐标。
     * @param angle 旋转角度（弧度）。
     * @return 旋转后的点。
     */
    @JvmStatic
    private fun rotateRadians(x: Float, y: Float, angle: Float): PointF {
        // Counter-clockwise rotation about the origin rather than the box centre, so the result is
        // shifted as well as turned.
        val rotatedX = (x * cos(angle) - y * sin(angle)).toFloat()
        val rotatedY = (x * sin(angle) + y * cos(angle)).toFloat()
        return PointF(rotatedX, rotatedY)
    }

    /**
     * 用给定的弧度矫正矩形框。
     *
     * @param rect 包含矩形框四个顶点坐标的数组，按顺序为左上、右上、右下、左下。
     * @param angle 旋转角度（弧度）。
     * @return 矫正后的矩形框顶点坐标数组。
     */
    @JvmStatic
    fun rotateRectWithRadians(rect: DoubleArray, angle: Float): DoubleArray {
        // 左上角
        val rectP1 = PointF(rect[0].toFloat(), -rect[1].toFloat())
        // 右上角
        val rectP2 = PointF(rect[2].toFloat(), -rect[3].toFloat())
        // 右下角
        val rectP3 = PointF(rect[4].toFloat(), -rect[5].toFloat())
        // 左下角
        val rectP4 = PointF(rect[6].toFloat(), -rect[7].toFloat())

        // 同角度旋转
        val pointP1 = rotateRadians(rectP1.x, rectP1.y, angle)
        val pointP2 = rotateRadians(rectP2.x, rectP2.y, angle)
        val pointP3 = rotateRadians(rectP3.x, rectP3.y, angle)
        val pointP4 = rotateRadians(rectP4.x, rectP4.y, angle)

        // Y is negated on the way in and again on the way out, so the rotation happens in a y-up
        // frame; in y-down screen coordinates this turns the box by -angle and cancels the
        // measured tilt. E.g. with angle -π/4, (2,2) becomes (0, 2.83) and (4,0) becomes (2.83,
        // 2.83), so the top edge is now level.
        val newRect = doubleArrayOf(
            roundDouble(pointP1.x),
            -roundDouble(pointP1.y),
            roundDouble(pointP2.x),
            -roundDouble(pointP2.y),
            roundDouble(pointP3.x),
            -roundDouble(pointP3.y),
            roundDouble(pointP4.x),
            -roundDouble(pointP4.y)
        )

        return newRect
    }

    /**
     * 将浮点数四舍五入到小数点后两位。
     *
     * @param value 浮点数。
     * @return 四舍五入后的浮点数。
     */
    @JvmStatic
    private fun roundDouble(value: Float): Double {
        // HALF_UP is symmetric about zero, so negating after rounding matches rounding the negated
        // value; e.g. 2.8284271 becomes 2.83.
        val bigDecimal = BigDecimal(value.toDouble())
        val roundedBigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP)
        val roundedDouble = roundedBigDecimal.toDouble()
        return roundedDouble
    }


    @JvmStatic
    fun main(args: Array<String>) {
        val rect = doubleArrayOf(2.0, 2.0, 4.0, 0.0, 5.0, 1.0, 3.0, 3.0)
        val angle = measureRadians(rect)

        val correctedRect = rotateRectWithRadians(rect, angle)
        println("before rotate rect=${Arrays.toString(rect)}")
        println("angle=$angle, degrees=${radiansToDegrees(angle)}")
        println("after rect=${Arrays.toString(correctedRect)}")
    }


}
