/*
 * Holds one serializable product record with links, image, package name, similarity score, name,
 * price and label; every field defaults to empty or zero.
 */
package com.coloros.sylabex.repository.datasource

import java.io.Serializable

data class ProductBean(
    val deeplink: String = "",
    val detailAppUrl: String = "",
    val imageUrl: String = "",
    val packageName: String = "",
    val similarity: Double = 0.0, // 相似度
    val skuName: String = "", // 商品名称
    val skuPrice: String = "", // 商品价格
    val wareLabel: String = "",
) : Serializable
