// Part of the stand-in for the AI-unit NLP service (see NlpEngine): finds postal addresses in a
// text by their place words (province, city, district, town, road, building, room) and numbers.
package com.oplus.aiunit.nlp.engine

import java.util.regex.Matcher
import java.util.regex.Pattern

object AddressRules {

    // Words that end a place name rather than belong to it: "我住在北京市" gives "北京市".
    private const val STOP = "在到去住于至从是的和与我你他她们请送寄往为把给见约址"
    private const val PLACE = "[\\u4e00-\\u9fa5&&[^${STOP}点时分号]]"
    private const val NAME = "[\\u4e00-\\u9fa5A-Za-z0-9&&[^$STOP]]"

    private val CN_PATTERN: Pattern = Pattern.compile(
        "($PLACE{2,6}?(?:省|自治区))?($PLACE{1,6}?(?:市|自治州|盟))?($PLACE{1,6}?(?:区|县|旗))?" +
            "($PLACE{1,8}?(?:镇|乡|街道))?" +
            "($NAME{1,12}?(?:路|街|大道|巷|弄|胡同)(?:$NAME{1,3}段)?)?(\\d{1,5}号)?" +
            "($NAME{0,12}?(?:大厦|广场|中心|小区|花园|大楼|公寓|园区))?" +
            "((?:\\d{1,4}(?:号楼|栋|幢|座))?(?:\\d{1,3}单元)?(?:\\d{1,3}[层楼])?(?:\\d{1,5}[室号])?)"
    )

    private val EN_PATTERN: Pattern = Pattern.compile(
        "\\d{1,5}(\\s[A-Z][a-z]+){1,4}\\s(Street|St|Avenue|Ave|Road|Rd|Boulevard|Blvd|Parkway|Pkwy|Lane|Ln|" +
            "Drive|Dr|Way|Court|Ct|Place|Pl)\\b\\.?(,\\s?[A-Z][a-z]+(\\s[A-Z][a-z]+)*)?(,\\s?[A-Z]{2}(\\s\\d{5})?)?"
    )

    class Found(val text: String, val start: Int, val end: Int)

    /**
     * Addresses in text, end exclusive. A Chinese match needs two of its parts (e.g. city and
     * district, or road and number), so a lone "区" or "3号" is none.
     */
    fun find(text: String): List<Found> {
        val result = ArrayList<Found>()
        val cn = CN_PATTERN.matcher(text)
        while (cn.find()) {
            if (cn.end() > cn.start() && parts(cn) >= 2) {
                result.add(Found(cn.group(), cn.start(), cn.end()))
            }
        }
        val en = EN_PATTERN.matcher(text)
        while (en.find()) {
            result.add(Found(en.group(), en.start(), en.end()))
        }
        return result.sortedBy { it.start }
    }

    private fun parts(matcher: Matcher): Int {
        return (1..matcher.groupCount()).count { !matcher.group(it).isNullOrEmpty() }
    }
}
