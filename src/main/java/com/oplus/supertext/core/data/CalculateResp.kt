package com.oplus.supertext.core.data

/**
 * 算式计算Resp
 * [result] 结果
 * [action] 动作
 * [code] 错误码
 */
data class CalculateResp(
    val result: String?, //计算结果
    val action: String?,
    val code: String?   //错误码
)
