/*
 * Open base for a typed link span of text; subclasses add extra fields, and referenceLinkBean
 * stays null until assigned.
 */
package com.oplus.supertext.core.data

open class LinkTextData(
    val startIndex: Int,
    val endIndex : Int,
    val linkType : LinkType,
    val text : String
) {
    var referenceLinkBean: SuperLinkBean? = null

    override fun toString(): String {
        return "LinkTextData(startIndex=$startIndex, endIndex=$endIndex, linkType=$linkType, text='$text')"
    }
}
