/*
 * Schedule link span that adds start and end times, held as strings and empty by default.
 */
package com.oplus.supertext.core.data

class ScheduleLinkTextData(startIndex: Int, endIndex: Int, linkType : LinkType, text : String,
                           var startTimeMills: String = "", var endTimeMills: String = "")
    : LinkTextData(startIndex, endIndex, linkType, text) {
}
