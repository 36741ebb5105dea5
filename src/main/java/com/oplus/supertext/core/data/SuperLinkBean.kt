package com.oplus.supertext.core.data

/** A link found in the super text: its span (end inclusive), kind and text. */
open class SuperLinkBean {
    var start = -1
    var end = -1
    var linkType = LinkType.None
    var text = ""

    open fun createLinkTextData(): LinkTextData {
        return LinkTextData(start, end, linkType, text)
    }
}
