/*
 * Consumer that logs each throwable it receives under the Repository tag and does nothing else.
 */
package com.coloros.sylabex.repository

import app.util2.Logger as LogUtil
import io.reactivex.functions.Consumer

/** 错误统一日志处理 */
internal object ErrorHandler : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        LogUtil.e("Repository", "setErrorHandler", it)
    }
}
