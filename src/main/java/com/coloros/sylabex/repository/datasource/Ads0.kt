/*
 * Describes one ad: its identifiers, button and detail links, tracking URL lists, icon, items,
 * texts and template type.
 */
package com.coloros.sylabex.repository.datasource

import androidx.annotation.Keep

/**
 * Every field has a default, so Ads0() builds an empty ad, which AdBean uses when none is given.
 */
@Keep
data class Ads0(
    val adId: String = "",

    val bizType: Int = 0,

    val btnName: String = "",

    val btnType: Int = 0,

    val btnUrl: String = "",

    val clickUrls: List<String> = emptyList(),

    val detailType: Int = 0,

    val detailUrl: String = "",

    val detailWebUrl: String = "",

    val exposeUrls: List<String> = emptyList(),

    val iconSize: Int = 0,

    val iconUrl: String = "",

    val itemList: List<Item> = emptyList(),

    val label: String = "",

    val subTitle: String = "",

    val title: String = "",

    val tplType: Int = 0,

    val transparent: String = ""
)
