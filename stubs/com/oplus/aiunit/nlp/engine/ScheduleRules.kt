// Part of the stand-in for the AI-unit NLP service (see NlpEngine): schedules in a text. Each
// sentence with a time of day or a calendar date is one schedule: its dates and times (with their
// place in the text) and an event of start time, end time, location (AddressRules) and title.
package com.oplus.aiunit.nlp.engine

import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

object ScheduleRules {

    private val MONTHS = listOf("jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec")
    private const val CN_DIGITS = "零一二三四五六七八九十"

    private val DATE_PATTERN: Pattern = Pattern.compile(
        "(?:(\\d{4})年)?(\\d{1,2})月(\\d{1,2})[日号]" +
            "|(\\d{4})[-/.](\\d{1,2})[-/.](\\d{1,2})" +
            "|(今天|今日|明天|明日|大后天|后天|today|tomorrow)" +
            "|(下|这|本)?(?:周|星期|礼拜)([一二三四五六日天1-7])" +
            "|(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)[a-z]*\\.?\\s(\\d{1,2})(?:st|nd|rd|th)?(?:,\\s?(\\d{4}))?",
        Pattern.CASE_INSENSITIVE
    )

    private const val HOUR = "(?:[01]?\\d|2[0-3]|十[一二]?|[一二三四五六七八九十两])"
    private val TIME_PATTERN: Pattern = Pattern.compile(
        "(凌晨|早上|上午|中午|下午|傍晚|晚上)?(?<!\\d)($HOUR)(?:[:：](\\d{2})|[点时](?:(半)|(\\d{1,2})分?)?)(?:\\s?([aApP])\\.?[mM]\\.?)?" +
            "|(?<!\\d)(\\d{1,2})\\s?([aApP])\\.?[mM]\\b\\.?"
    )

    private val SENTENCE_END = Regex("[。！？!?；;\\n]")

    private class Found(val start: Int, val end: Int, val text: String, val type: String, val value: String)

    /**
     * The schedules of text, at most count of them, as the service answers: "resultList" holds an
     * event (slot items) per schedule, "entityList" its dates and times. With timeSensitive only a
     * sentence naming a time of day is a schedule.
     */
    fun find(text: String, timeSensitive: Boolean, count: Int): JSONObject {
        val resultList = JSONArray()
        val entityList = JSONArray()
        var sentenceStart = 0
        for (sentenceEnd in sentenceEnds(text)) {
            if (resultList.length() >= count) break
            val dates = findDates(text, sentenceStart, sentenceEnd)
            val times = findTimes(text, sentenceStart, sentenceEnd)
            val start = sentenceStart
            sentenceStart = sentenceEnd + 1
            val hasAbsoluteDate = dates.any { !it.value.startsWith("R") }
            if (times.isEmpty() && (timeSensitive || !hasAbsoluteDate)) continue

            val events = JSONArray()
            (dates + times).sortedBy { it.start }.forEach {
                events.put(JSONObject().put("offset", it.start).put("length", it.end - it.start)
                    .put("timex", if (it.type == "date") "${dateValue(it)}|Date" else "TimeX|T${it.value}")
                    .put("type", it.type).put("value", it.text).put("value_ori", it.text))
            }
            entityList.put(JSONObject().put("events", events))

            val items = JSONArray()
            val day = dates.firstOrNull()?.let { dateValue(it) } ?: today()
            times.getOrNull(0)?.let { items.put(slot("start_time", text, "${day}T${it.value}", it.text)) }
                ?: items.put(slot("start_time", text, day, dates[0].text))
            times.getOrNull(1)?.let { items.put(slot("end_time", text, "${dates.getOrNull(1)?.let { d -> dateValue(d) } ?: day}T${it.value}", it.text)) }
            val sentence = text.substring(start, sentenceEnd)
            val places = AddressRules.find(sentence)
            places.firstOrNull()?.let { items.put(slot("location", text, null, it.text)) }
            var title = sentence
            (dates + times).sortedByDescending { it.start }.forEach {
                title = title.removeRange(it.start - start, it.end - start)
            }
            places.forEach { title = title.replace(it.text, "") }
            // the first clause left is the title
            title = title.split(',', '，').map { clause ->
                clause.split(' ').filter { it.isNotEmpty() && it !in setOf("on", "at", "in") }.joinToString(" ")
                    .trim { it.isWhitespace() || it in ".:：在于到" }
            }.firstOrNull { it.isNotEmpty() } ?: ""
            if (title.isNotEmpty()) items.put(slot("title", text, null, title.take(20).trim()))
            resultList.put(JSONObject().put("items", items))
        }
        return JSONObject().put("query", text).put("resultList", resultList).put("entityList", entityList)
    }

    private fun slot(name: String, text: String, timex: String?, value: String): JSONObject {
        return JSONObject().put("name", name).put("source", text).putOpt("timex", timex).put("value", value)
    }

    private fun sentenceEnds(text: String): List<Int> {
        return SENTENCE_END.findAll(text).map { it.range.first }.toList() + text.length
    }

    private fun findDates(text: String, from: Int, to: Int): List<Found> {
        val result = ArrayList<Found>()
        val m = DATE_PATTERN.matcher(text).region(from, to)
        val now = Calendar.getInstance()
        while (m.find()) {
            val value = when {
                m.group(2) != null -> ymd(m.group(1)?.toInt() ?: now[Calendar.YEAR], m.group(2).toInt(), m.group(3).toInt())
                m.group(4) != null -> ymd(m.group(4).toInt(), m.group(5).toInt(), m.group(6).toInt())
                m.group(10) != null -> ymd(m.group(12)?.toInt() ?: now[Calendar.YEAR],
                    MONTHS.indexOf(m.group(10).lowercase(Locale.ROOT)) + 1, m.group(11).toInt())
                // relative dates are resolved from today; "R" marks them
                m.group(7) != null -> "R" + shifted(when (m.group(7).lowercase(Locale.ROOT)) {
                    "明天", "明日", "tomorrow" -> 1
                    "后天" -> 2
                    "大后天" -> 3
                    else -> 0
                })
                else -> "R" + shifted(weekdayOffset(now, m.group(8), m.group(9)))
            }
            result.add(Found(m.start(), m.end(), m.group(), "date", value))
        }
        return result
    }

    private fun findTimes(text: String, from: Int, to: Int): List<Found> {
        val result = ArrayList<Found>()
        val m = TIME_PATTERN.matcher(text).region(from, to)
        while (m.find()) {
            var period = m.group(1)
            val hourText = m.group(2) ?: m.group(7)
            // a lone Chinese numeral with 点 ("一点") is mostly "a little", not a time
            if (m.group(2) != null && !hourText[0].isDigit() && period == null) continue
            var hour = if (hourText[0].isDigit()) hourText.toInt() else cnNumber(hourText)
            val minute = when {
                m.group(3) != null -> m.group(3).toInt()
                m.group(4) != null -> 30
                m.group(5) != null -> m.group(5).toInt()
                else -> 0
            }
            val ampm = m.group(6) ?: m.group(8)
            if (ampm != null) period = if (ampm.equals("p", true)) "下午" else "上午"
            if (hour < 12 && period in setOf("中午", "下午", "傍晚", "晚上") && !(period == "中午" && hour >= 11)) hour += 12
            if (period == "上午" && hour == 12) hour = 0
            if (hour > 23 || minute > 59) continue
            result.add(Found(m.start(), m.end(), m.group(), "exact_time", String.format(Locale.ROOT, "%02d:%02d:00", hour, minute)))
        }
        return result
    }

    private fun cnNumber(s: String): Int {
        if (s == "两") return 2
        if (s.startsWith("十")) return 10 + if (s.length > 1) CN_DIGITS.indexOf(s[1]) else 0
        return CN_DIGITS.indexOf(s[0])
    }

    private fun weekdayOffset(now: Calendar, prefix: String?, day: String): Int {
        val target = when (day) {
            "日", "天", "7" -> 7
            else -> if (day[0].isDigit()) day.toInt() else CN_DIGITS.indexOf(day[0])
        }
        // Monday is 1 .. Sunday 7
        val current = (now[Calendar.DAY_OF_WEEK] + 5) % 7 + 1
        val offset = target - current
        return if (prefix == "下") offset + 7 else if (offset < 0 && prefix == null) offset + 7 else offset
    }

    private fun shifted(days: Int): String {
        val c = Calendar.getInstance()
        c.add(Calendar.DATE, days)
        return ymd(c[Calendar.YEAR], c[Calendar.MONTH] + 1, c[Calendar.DAY_OF_MONTH])
    }

    private fun today(): String = shifted(0)

    private fun dateValue(found: Found): String = found.value.removePrefix("R")

    private fun ymd(year: Int, month: Int, day: Int): String = String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day)
}
