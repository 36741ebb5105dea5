package com.oplus.smartanalysis.rule.http

data class RuleHttpResponse<T> (
    val code: Int,
    val msg: String? = "",
    val data: T,
)
