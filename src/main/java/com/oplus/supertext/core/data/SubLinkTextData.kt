package com.oplus.supertext.core.data

/**
 * 二级文本信息
 */
open class SubLinkTextData(
    start: Int,
    end: Int,
    linkType: LinkType,
    text: String,
    val linkSubType: LinkSubType) : LinkTextData(start, end, linkType, text) {
}
