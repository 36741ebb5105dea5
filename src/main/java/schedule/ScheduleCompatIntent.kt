/*
 * Turns a list of temporal slots into one start-to-end schedule and serializes the raw slots.
 * parseSchedule takes date and exact_time slots as start and end and merges each pair through
 * mergeSpans into a SpanCandidate. It copies both candidates into a ScheduleIntentCompat, together
 * with the input substring that covers all span bounds. toJson does not depend on parsing.
 */
package schedule

import app.intent.ContentType
import app.intent.Intent2
import app.util3.TimeUtil
import com.oplus.ointent.api.config.IntentType
import org.json.JSONArray
import org.json.JSONObject

open class ScheduleCompatIntent(private val items: List<ScheduleSlot>) : Intent2(
    ContentType.TEXT, IntentType.SCHEDULE_COMPAT) {

    companion object {
    }

    //合并日期和精确时间
    private fun mergeSpans(first: ScheduleSlot?, second: ScheduleSlot?): SpanCandidate {
        // When first has an empty timex, second alone sets the span and exactTime, and date stays
        // null. If both are empty, the span stays 0..0 and an empty string is parsed.
        val result = SpanCandidate()
        var startX = first?.timex
        var endX: String? = ""
        if (startX.isNullOrEmpty()) {
            startX = second?.timex ?: ""
            if (startX.isNotEmpty()) {
                result.start = second!!.offset
                result.end = second.offset + second.length - 1
                result.exactTime = second.timex
            }
        } else {
            result.date = first?.timex
            endX = second?.timex ?: ""
            if (endX!!.isNotEmpty()) {
                result.exactTime = endX
                // Joins date and time into one expression by removing |Date from the date timex
                // and TimeX| from the time timex.
                startX = startX!!.replace("|Date", "") + endX.replace("TimeX|", "")
                // The span runs from the smaller offset to the larger inclusive end; offsets 0
                // length 3 and 4 length 5 give 0..8.
                result.start = if (first!!.offset < second!!.offset) first.offset else second.offset
                result.end = if (first.offset + first.length < second.offset + second.length)
                    second.offset + second.length - 1 else first.offset + first.length - 1
            } else {
                result.start = first!!.offset
                result.end = first.offset + first.length - 1
            }
        }
        result.timeMills = TimeUtil.parseTimeToMillis(startX)
        return result
    }

    /**
     * The first date and the first exact_time become the start. A later slot of the same type
     * replaces the end until all four are set, which stops the scan. Other slot types are ignored.
     */
    fun parseSchedule(inputText: String): ScheduleIntentCompat {
        val result = ScheduleIntentCompat()
        var startDate: ScheduleSlot? = null
        var startTime: ScheduleSlot? = null
        var endDate: ScheduleSlot? = null
        var endTime: ScheduleSlot? = null
        for (item in items) {
            if(item.type == "date"){
                if(startDate == null){
                    startDate = item
                } else{
                    endDate = item
                }
            } else if(item.type == "exact_time"){
                if(startTime == null){
                    startTime = item
                } else{
                    endTime = item
                }
            }
            if(startDate != null && startTime != null && endDate != null && endTime != null)
                break
        }
        // A single date or time is reused as the end, so a one-point schedule has identical start
        // and end.
        if(endDate == null){
            endDate = startDate
        }
        if(endTime == null){
            endTime = startTime
        }

        val startIndexList = arrayOfNulls<Int>(4)
        var startSpan = mergeSpans(startDate, startTime)
        var endSpan = mergeSpans(endDate, endTime)
        result.startDate = startSpan.date
        result.startExactTime = startSpan.exactTime
        result.startTimeMills = startSpan.timeMills
        result.endDate = endSpan.date
        result.endExactTime = endSpan.exactTime
        result.endTimeMills = endSpan.timeMills
        result.startIndex = startSpan.start
        result.endIndex = endSpan.end
        startIndexList[0] = startSpan.start
        startIndexList[1] = startSpan.end
        startIndexList[2] = endSpan.start
        startIndexList[3] = endSpan.end
        for(index in startIndexList){
            if(result.startIndex > index!!){
                result.startIndex = index
            }
            if(result.endIndex < index){
                result.endIndex = index
            }
        }
        // endIndex is inclusive, hence the + 1, and the range must lie within inputText or
        // substring throws. Spans 5..9 and 12..16 give substring(5, 17).
        val text: String = inputText.substring(result.startIndex, result.endIndex + 1)
        result.text = text
        return result
    }

    class SpanCandidate internal constructor() {
        var start: Int = 0
        var end: Int = 0
        var date: String? = null
        var exactTime: String? = null
        var timeMills: Long = 0
    }

    override fun toJson(): JSONObject {
        val result = super.toJson()
        JSONArray().let {
            // Slots whose serialization returns null are left out of the array.
            for (item in items) {
                item.toJsonObject()?.let { jsonObj ->
                    it.put(jsonObj)
                }
            }
            result.putOpt("intentData", it)
        }
        return result
    }
}
