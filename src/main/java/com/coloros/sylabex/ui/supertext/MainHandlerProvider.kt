/*
 * Each invocation returns a new Handler bound to the main thread's looper.
 */
package com.coloros.sylabex.ui.supertext

import android.os.Handler
import android.os.Looper

/**
 * 提供主线程 Handler。
 */
object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
