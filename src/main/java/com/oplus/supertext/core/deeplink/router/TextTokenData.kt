/*
 * A kept data holder for content and a platform code. The fixed supplier sits outside the
 * constructor, so equals and copy ignore it.
 */
package com.oplus.supertext.core.deeplink.router

import androidx.annotation.Keep

@Keep
data class TextTokenData(
    /*文本*/
    val content: String,
    /*附带信息*/
    val platform: Int,
) {
    /*来源*/
    val supplier: String = "BIJIAGOU"

    override fun toString(): String =
        "TextTokenData{content='$content', supplier='$supplier', platform='$platform'}"
}
