/*
 * Schedule link bean that also carries start and end times as strings, copied into its link text
 * data.
 */
package com.oplus.supertext.core.data

class ScheduleSuperLinkBean : SuperLinkBean() {
    var startTimeMills = ""
    var endTimeMills = ""

    override fun createLinkTextData(): LinkTextData {
        return ScheduleLinkTextData(start, end, linkType, text, startTimeMills, endTimeMills)
    }
}
