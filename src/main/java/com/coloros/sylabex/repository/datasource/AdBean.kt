/*
 * Wraps one ad payload with its ranking score, pings its click or exposure tracking URLs through
 * ReportManager, and maps the ad onto the brief advertisement card layout.
 */
package com.coloros.sylabex.repository.datasource

import androidx.annotation.Keep
import app.sylabex.CardUIInfo
import app.util2.ReportManager

@Keep
data class AdBean(
    val rank_score: Double = 0.0,
    val ads0: Ads0 = Ads0()
) {

    /**
     * 调用点击上报
     */
    fun click(){
        ads0.clickUrls?.let {
            // Click pings pass two extra flags that the exposure ping omits.
            ReportManager.pingUrls(it, true, false)
        }
    }

    /**
     * 调用曝光上报
     */
    fun expose(){
        ads0.exposeUrls?.let {
            ReportManager.pingUrls(it)
        }
    }

    /**
     * The ranking score becomes the card's show value, and the bean itself is passed as report.
     */
    fun toCardUIInfo() = CardUIInfo(
        layoutName = "Advertisement_brief",
        title = ads0.title,
        subTitle = when (ads0.tplType) {
            // Template 3 shows no subtitle; 2 uses the first item's title, or empty if there are
            // no items; any other uses subTitle.
            3 -> ""
            2 -> ads0.itemList.getOrNull(0)?.title ?: ""
            else -> ads0.subTitle
        },
        iconUrl = if (ads0.itemList.isNotEmpty()) ads0.itemList[0].picUrl else ads0.iconUrl,
        jumipLink = ads0.detailWebUrl,
        deepLink = ads0.detailUrl,
        show = rank_score,
        report = this,
    )
}
