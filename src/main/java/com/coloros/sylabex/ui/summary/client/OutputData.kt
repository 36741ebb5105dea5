package com.coloros.sylabex.ui.summary.client

import annotation.KeepModel

/**
 * 摘要输出结果
 * @param content 输出的内容
 */
@KeepModel
data class OutputData(val content: String?)
