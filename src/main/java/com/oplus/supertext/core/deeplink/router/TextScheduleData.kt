/*
 * A kept data holder for a schedule's start and end time, both given as millisecond strings, with
 * a readable toString.
 */
package com.oplus.supertext.core.deeplink.router

import androidx.annotation.Keep

/**
 * 时间
 *
 * @param startTimeMills 日程拼接毫秒数开始
 * @param endTimeMills 日程拼接毫秒数结束
 */
@Keep
data class TextScheduleData(val startTimeMills: String, val endTimeMills: String) {
    override fun toString(): String =
        "TextScheduleData{startTimeMills='$startTimeMills', endTimeMills='$endTimeMills'}"
}
