package com.coloros.sylabex.ui.summary.client

import androidx.annotation.Keep

/**
 * 摘要输出结果
 * @param content 输出的内容
 */
@Keep
data class OutputData(val content: String?)
