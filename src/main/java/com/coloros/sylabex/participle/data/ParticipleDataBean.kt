/*
 * Defines a closed set of three result holders, so a when over ParticipleDataBean can be
 * exhaustive; time values stay nullable strings.
 */
package com.coloros.sylabex.participle.data

import com.oplus.supertext.core.data.LinkSubType
import com.oplus.supertext.core.data.LinkType
import com.oplus.supertext.core.data.SubSuperLinkBean

sealed class ParticipleDataBean {

    /**
     * startIndex and endIndex are var and part of equals and hashCode, so changing them alters the
     * hash of stored instances.
     */
    data class NlpResult(
        val linkType: LinkType,
        var startIndex: Int,
        var endIndex: Int,
        val text: String,
        val startTimeMills: String? = null,
        val endTimeMills: String? = null,
        val referenceLinkBean: SubSuperLinkBean? = null
    ) {

    }

    /**
     * Every field has a default, so WordResult() yields empty text with LinkType.None.
     */
    data class WordResult(
        var text: String = "",
        var isParagraph: Boolean = false,
        var intention: LinkType = LinkType.None,
        val linkSubType: LinkSubType? = null,
        var isSelection: Boolean = false,
        var startTimeMills: String? = null,
        var endTimeMills: String? = null,
        var nextIsNull: Boolean = false
    ) {
    }

    data class IntentDataBean(
        var stringResId: Int,
        val drawableResId: Int,
        val stringText: String,
        var startTimeMills: String? = null,
        var endTimeMills: String? = null
    ) {
    }
}
