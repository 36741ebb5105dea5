/*
 * Each invocation returns a fresh Matrix, so callers never share one.
 */
package com.coloros.sylabex.ui.supertext

import android.graphics.Matrix

/**
 * 创建新的 Matrix。
 */
object MatrixProvider : () -> Matrix {
    override fun invoke(): Matrix {
        return Matrix()
    }
}
