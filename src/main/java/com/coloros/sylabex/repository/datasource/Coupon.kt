/*
 * Describes a coupon offer and picks which return-coupon deeplink to open: first a per-channel
 * link whose p_name equals appName and that CardClickHandler can handle, else any handleable link
 * in the map, else the plain deeplink.
 */
package com.coloros.sylabex.repository.datasource

import com.coloros.sylabex.util.CardClickHandler

data class Coupon(
    val click_url: String = "",  // 领券链接
    val coupon: Float = 0.0f,  // 返券
    val deeplink: String = "",  // 返券 deeplink
    val p_name: String = "",  // 商品渠道
    val deeplinks: HashMap<String, BackDeepLink>? = null  // 各渠道的返券 deeplink
) {
    fun findDeepLink(appName: String): String {
        if (deeplinks == null) return deeplink
        
        var result: String? = null
        for ((_, deepLink) in deeplinks) {
            if (deepLink.p_name == appName && CardClickHandler.canHandleUrl(deepLink.link)) {
                result = deepLink.link
                break
            }
        }
        if (result != null) return result
        // No channel matched, so take the first handleable link in the map's iteration order.
        for ((_, deepLink) in deeplinks) {
            if (CardClickHandler.canHandleUrl(deepLink.link)) {
                result = deepLink.link
                break
            }
        }
        return result ?: deeplink
    }
}
