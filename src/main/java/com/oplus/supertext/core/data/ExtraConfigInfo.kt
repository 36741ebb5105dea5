/*
 * Shared mutable screen state kept in a singleton; callers set rotation and then query it through
 * the three direction checks.
 */
package com.oplus.supertext.core.data

object ExtraConfigInfo {
    private const val DIRECTION_ZERO = 0
    private const val DIRECTION_LEFT_90 = 1
    private const val DIRECTION_RIGHT_90 = 3

    /**
     * 是否小屏状态
     */
    var isSmallScreen: Boolean = true

    var isExpendStatus: Boolean = false

    /**
     * 当前屏幕旋转方向
     */
    var rotation: Int = DIRECTION_ZERO

    /**
     * A rotation of 2 makes all three checks return false.
     */
    fun isRight90(): Boolean {
        return rotation == DIRECTION_RIGHT_90
    }

    fun isLeft90(): Boolean {
        return rotation == DIRECTION_LEFT_90
    }

    fun isPortrait(): Boolean {
        return rotation == DIRECTION_ZERO
    }
}
