/*
 * One card entry, holding its type, status code, key, action parameters and a detail that may be
 * null.
 */
package com.coloros.sylabex.repository.datasource

data class ItemListBean(
        // 操作参数
        val actionParam: ActionParamBean,
        // 卡片类型
        val cardType: Int,
        // 状态码
        val code: Int,
        // 卡片详情
        val detail: DetailBean?,
        // key值
        val key: String,
        // 类型
        val type: Int
)
