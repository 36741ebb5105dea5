/*
 * Link text data with a subtype and unit details; unitType defaults to -1, and isInMap must be
 * given.
 */
package com.oplus.supertext.core.data

class UnitLinkTextData(
    start: Int,
    end: Int,
    linkType: LinkType,
    text: String,
    linkSubType: LinkSubType,
    var unitSrcCode: String = "",
    var unitValue: String = "",
    var unitType: Int = -1,
    var isInMap: Boolean
) : SubLinkTextData(start, end, linkType, text, linkSubType) {
}
