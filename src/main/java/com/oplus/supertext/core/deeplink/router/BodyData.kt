package com.oplus.supertext.core.deeplink.router

import marker.DataModel

@DataModel
data class BodyData(
    val text: String,
    val type: Int,
) {
    /**
     * type is an Int but is printed inside quotes, like the text.
     */
    override fun toString(): String = "BodyData{text='$text', type='$type'}"
}
