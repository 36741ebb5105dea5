/*
 * Bean holding unit details that it copies into UnitLinkTextData; isInMap starts true and unitType
 * starts at -1.
 */
package com.oplus.supertext.core.data

class UnitSuperLinkBean : SubSuperLinkBean() {
    var unitSrcCode = ""
    var unitValue = ""
    var unitType = -1
    var isInMap = true

    override fun createLinkTextData(): LinkTextData {
        return UnitLinkTextData(start, end, linkType, text, linkSubType, unitSrcCode, unitValue, unitType, isInMap)
    }
}
