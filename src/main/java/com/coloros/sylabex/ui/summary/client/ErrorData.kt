package com.coloros.sylabex.ui.summary.client

import androidx.annotation.Keep

/**
 * 摘要输出异常
 * @param fromLocal 是否明确了为本地错误
 * @param errorCode 错误码
 */
@Keep
data class ErrorData(val fromLocal: Boolean, val errorCode: Int)
