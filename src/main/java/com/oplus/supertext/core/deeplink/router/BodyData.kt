/*
 * A kept data holder that pairs a text with an integer type; toString quotes both.
 */
package com.oplus.supertext.core.deeplink.router

import androidx.annotation.Keep

@Keep
data class BodyData(
    val text: String,
    val type: Int,
) {
    override fun toString(): String = "BodyData{text='$text', type='$type'}"
}
