/*
 * Turns loosely written date and time strings into epoch milliseconds or minutes of day, filling
 * gaps from the current clock in the default time zone. parseTimeToMillis runs the private helpers
 * in order: splitDateTime separates date from time, then year-week dates go through
 * getRoughWeekTime, then shiftCodeToTime replaces shift codes before SimpleDateFormat parses the
 * result.
 */
package app.util3

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.regex.Pattern

object TimeUtil {
    private val WEEK_PATTERN = Pattern.compile("^\\d+-(w|W)\\d+")
    private val TIME_PATTERN = Pattern.compile("^\\d+:\\d+")
    private val DATE_PATTERN = Pattern.compile("yyyy-MM-dd")

    @JvmStatic
    fun parseChineseNumber(numStr: String): Int {
        // Multiplies the values of the unit characters present and ignores digits, so "三十" gives
        // 10 and "十万" gives 100000. With no unit the result is 1, and 亿 combined with other units
        // overflows Int.
        var levelUnit = 1
        if (numStr.contains("十")) levelUnit *= 10
        if (numStr.contains("百")) levelUnit *= 100
        if (numStr.contains("千")) levelUnit *= 1000
        if (numStr.contains("万")) levelUnit *= 10000
        if (numStr.contains("亿")) levelUnit *= 100000000
        return levelUnit
    }

    @JvmStatic
    fun parseTimeToMillis(timeStr: String?, timeStr2: String? = null): Long {
        // Starts as now, so null input and any failed or null parse return the current time.
        var ret = System.currentTimeMillis()
        if (timeStr == null) {
            return ret
        }
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar[Calendar.MONTH] + 1
        val currentDay = calendar[Calendar.DAY_OF_MONTH]
        val currentHour = calendar[Calendar.HOUR_OF_DAY]
        val currentMinute = calendar[Calendar.MINUTE]
        val currentSeconds = calendar[Calendar.SECOND]

        // A part missing from timeStr is taken from timeStr2, so a date-only string and a
        // time-only string combine. Parts present in timeStr win.
        var (fromDate, fromTime) = splitDateTime(timeStr)
        if (fromDate.isEmpty() || fromTime.isEmpty()) {
            val (sndDate, sndTime) = splitDateTime(timeStr2)
            if (fromDate.isEmpty()) fromDate = sndDate
            if (fromTime.isEmpty()) fromTime = sndTime
        }

        try {
            var dateFmt: String
            if (fromDate.isEmpty()) {
                dateFmt = "$currentYear-$currentMonth-$currentDay"
            } else {
                val splitDate = fromDate.split("-")
                val elems = arrayOf(
                    currentYear.toString(),
                    currentMonth.toString(),
                    currentDay.toString()
                )
                // Fields are positional: year, month, day. Any field past the third is dropped.
                // With now at 2024-03-10 09:07:33, "2023-XX-05" becomes "2023-3-05".
                for (i in splitDate.indices) {
                    if (splitDate[i].isNotEmpty() && "XXXX" != splitDate[i] && "XX" != splitDate[i]) {
                        if (i < elems.size) {
                            elems[i] = splitDate[i]
                        }
                    }
                }
                dateFmt = "${elems[0]}-${elems[1]}-${elems[2]}"
            }
            var timeFmt: String
            if (fromTime.isEmpty()) {
                timeFmt = "$currentHour:$currentMinute:$currentSeconds"
            } else {
                val splitTime = fromTime.split(":")
                val elems = arrayOf(
                    currentHour.toString(),
                    currentMinute.toString(),
                    currentSeconds.toString()
                )
                // Same fill for hour, minute and second: "14:XX" becomes "14:07:33", and a bare
                // "MO" becomes "MO:07:33".
                for (i in splitTime.indices) {
                    if (splitTime[i].isNotEmpty() && "XX" != splitTime[i]) {
                        if (i < elems.size) {
                            elems[i] = splitTime[i]
                        }
                    }
                }
                timeFmt = "${elems[0]}:${elems[1]}:${elems[2]}"
            }
            // "2024-W10" arrives here as "2024-W10-10". The pattern takes "2024-W10", and January
            // 1 plus 63 days gives "2024-3-4".
            if (dateFmt.contains("W") || dateFmt.contains("w")) {
                val matcher = WEEK_PATTERN.matcher(dateFmt)
                if (matcher.find()) {
                    val str = matcher.group()
                    val weekElems = str.replace("W", "").replace("w", "").split("-")
                    val year = weekElems[0].toInt()
                    val week = weekElems[1].toInt()
                    val hour2 = shiftToHour(timeFmt)
                    val c2 = getRoughWeekTime(year, week, hour2)
                    val m2 = c2[Calendar.MONTH] + 1
                    val dom = c2[Calendar.DAY_OF_MONTH]
                    dateFmt = "$year-$m2-$dom"
                }
            }
            // "MO:07:33" becomes "9:00:00:07:33". DateFormat.parse reads from the start and
            // ignores the trailing text, so the time is 9:00:00.
            timeFmt = shiftCodeToTime(timeFmt)
            // SimpleDateFormat is lenient by default, so single-digit fields parse and month 13
            // rolls into the next year.
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val dt = df.parse("$dateFmt $timeFmt")
            if (dt != null) {
                calendar.setTime(dt)
                ret = calendar.getTimeInMillis()
            }
        } catch (e: Exception) {
            TagLog.logError("Utils", "formatTimeX " + timeStr + " failed! " + e)
        }
        if (TagLog.isDebugEnabled) {
            val cal = Calendar.getInstance()
            cal.setTimeInMillis(ret)
            TagLog.logDebug("Utils", "formatTimeX " + timeStr + " -> " + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.time))
        } else {
            TagLog.logDebug("Utils", "formatTimeX " + timeStr + " -> " + ret)
        }
        return ret
    }

    // "09:30" -> 570, -1 on failure
    @JvmStatic
    fun parseMinuteOfDay(time: String): Int {
        // Whitespace is removed and only the first two fields are read, so " 9:30:15" gives 570.
        // Nothing checks ranges, so "25:99" gives 1599, and a missing colon or a non-number
        // returns -1.
        return try {
            val elems = time.replace("\\s".toRegex(), "").split(":")
            val hour = elems[0].toInt()
            val minute = elems[1].toInt()
            hour * 60 + minute
        } catch (ex: Exception) {
            -1
        }
    }

    @JvmStatic
    fun currentMinuteOfDay(): Int {
        // The result falls between 0 and 1439.
        val c: Calendar = Calendar.getInstance()
        return (c.get(Calendar.HOUR_OF_DAY) * 60) + c.get(Calendar.MINUTE)
    }

    private fun splitDateTime(timeStr: String?): Pair<String, String> {
        if (timeStr.isNullOrEmpty()) return Pair("", "")
        // "TimeX" is removed before "Time" so no stray X remains. The split happens only at the
        // first uppercase T, so "Date|2024-05-01 T 08:30" gives ("2024-05-01", "08:30"). Without a
        // T, the whole string is the date.
        val elems = timeStr
            .replace("TimeX", "")
            .replace("Time", "")
            .replace("Date", "")
            .replace("|", "")
            .replace(" ", "")
            .split("T", limit = 2)
        // [date, time]
        return Pair(if (elems.isNotEmpty()) elems[0] else "", if (elems.size > 1) elems[1] else "")
    }

    private fun shiftToHour(str: String): Int {
        // Checks the codes in the same order as shiftCodeToTime, so the two agree. The result is
        // 11 when no code is present.
        var hour = 11
        if (str.contains("EM", true)) hour = 2
        else if (str.contains("MO", true)) hour = 9
        else if (str.contains("MI", true)) hour = 12
        else if (str.contains("AF", true)) hour = 15
        else if (str.contains("NI", true)) hour = 19
        else if (str.contains("EV", true)) hour = 22
        else if (str.contains("DT", true)) hour = 11

        return hour
    }

    private fun getRoughWeekTime(year: Int, week: Int, hour: Int): Calendar {
        TagLog.logDebug("Utils", "getRoughWeekTime year = $year week = $week hour = $hour")
        // Keeps the current milliseconds. The date is week - 1 whole weeks after January 1 and is
        // not aligned to a weekday, so week 0 lands in the previous December.
        val calendar = GregorianCalendar()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = Calendar.JANUARY
        calendar[Calendar.DAY_OF_MONTH] = 1
        val calendar2 = calendar.clone() as GregorianCalendar
        calendar2.add(Calendar.DATE, (week - 1) * 7)
        calendar2.firstDayOfWeek = Calendar.MONDAY
        calendar2[Calendar.HOUR_OF_DAY] = hour
        calendar2[Calendar.MINUTE] = 0
        calendar2[Calendar.SECOND] = 0
        return calendar2
    }

    // "EM|MO|MI|AF|NI|EV|DT"
    private fun shiftCodeToTime(dtStr: String): String {
        var code = ""
        var fmt = ""

        // Matching ignores case, and only the first code in this order is replaced, so a string
        // containing both "EM" and "MO" gets 2:00:00.
        if (dtStr.contains("EM", true)) {
            code = "EM"
            fmt = "2:00:00"
        } else if (dtStr.contains("MO", true)) {
            code = "MO"
            fmt = "9:00:00"
        } else if (dtStr.contains("MI", true)) {
            code = "MI"
            fmt = "12:00:00"
        } else if (dtStr.contains("AF", true)) {
            code = "AF"
            fmt = "15:00:00"
        } else if (dtStr.contains("NI", true)) {
            code = "NI"
            fmt = "19:00:00"
        } else if (dtStr.contains("EV", true)) {
            code = "EV"
            fmt = "22:00:00"
        } else if (dtStr.contains("DT", true)) {
            code = "DT"
            fmt = "11:00:00"
        }

        return if(code.isNotEmpty()) dtStr.replace(code, fmt, true) else dtStr
    }
}
