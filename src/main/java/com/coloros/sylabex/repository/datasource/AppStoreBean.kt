/*
 * Holds one page of app store results: start, end, total and items.
 */
package com.coloros.sylabex.repository.datasource

import androidx.annotation.Keep

@Keep
data class AppStoreBean(
    val start: Int,
    val end: Int,
    val total: Int,
    val itemList: List<ItemListBean>?
)
