/*
 * Carries the query text, a source tag and a creation time for one price lookup.
 */
package com.coloros.sylabex.repository.datasource

class DogPriceRequest(text: String, packageName: String) {

    var w: String = text

    /**
     * Known shopping app package names map to short tags, and any other name passes through
     * unchanged.
     */
    var source: String = when (packageName) {
        "com.taobao.taobao" -> "taobao"

        "com.tmall.wireless" -> "tmall"

        "com.jingdong.app.mall" -> "jd"

        "com.achievo.vipshop" -> "vip"

        else -> packageName
    }

    val appKey = "YOUR_APP_KEY"

    val t = System.currentTimeMillis().toString()
}
