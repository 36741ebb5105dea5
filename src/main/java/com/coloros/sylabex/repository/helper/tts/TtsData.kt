/*
 * Carries one chunk of decoded audio bytes. equals and hashCode compare array contents, not
 * identity, so two instances with equal bytes and the same isData flag are equal, and two null
 * arrays match.
 */
package com.coloros.sylabex.repository.helper.tts

import androidx.annotation.Keep

@Keep
data class TtsData(
    val byteData: ByteArray?,
    val isData: Boolean = true
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TtsData
        if (isData != other.isData) return false
        if (!byteData.contentEquals(other.byteData)) return false
        return true
    }

    override fun hashCode(): Int {
        return byteData.contentHashCode() * 31 + isData.hashCode()
    }
}
