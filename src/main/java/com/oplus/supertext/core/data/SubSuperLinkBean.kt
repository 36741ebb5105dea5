/*
 * Bean that adds a link subtype, defaulting to None, and passes it into SubLinkTextData.
 */
package com.oplus.supertext.core.data

open class SubSuperLinkBean : SuperLinkBean() {
    var linkSubType = LinkSubType.None

    override fun createLinkTextData(): LinkTextData {
        return SubLinkTextData(start, end, linkType, text, linkSubType)
    }
}
