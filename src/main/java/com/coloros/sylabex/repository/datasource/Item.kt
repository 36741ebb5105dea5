/*
 * One product entry with its title, subtitle, picture and links, plus URL lists for clicks and
 * exposure, and every field defaulting to empty.
 */
package com.coloros.sylabex.repository.datasource

data class Item(
        val clickUrls: List<String> = emptyList(),
        // 打开地址
        val deepLink: String = "",
        val exposeUrls: List<String> = emptyList(),
        // 详情id
        val id: String = "",
        // 商品图片链接
        val picUrl: String = "",
        // 副标题
        val subTitle: String = "",
        // 标题
        val title: String = "",
        // web链接
        val url: String = ""
)
