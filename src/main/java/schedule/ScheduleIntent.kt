/*
 * Builds a ScheduleEvent from named schedule entries, and toJson lists those entries under
 * intentData. buildScheduleData keeps the first entry for each name, except attendees, which are
 * gathered into one semicolon-separated string.
 */
package schedule

import app.intent.ContentType
import app.intent.Intent2
import app.util3.TimeUtil
import com.oplus.ointent.api.config.IntentType
import org.json.JSONArray
import org.json.JSONObject

open class ScheduleIntent(private val items: List<ScheduleEntry>) : Intent2(
    ContentType.TEXT, IntentType.SCHEDULE) {

    companion object {
    }

    fun buildScheduleData(): ScheduleEvent {
        val event = ScheduleEvent()
        val nameList: MutableList<String> = ArrayList()
        for (item in items) {
            // Repeated names are skipped after the first, so only the first title, start_time,
            // end_time and location count; attendees always pass.
            if (nameList.contains(item.name) && "attendees" != item.name) continue
            when (item.name) {
                "title" -> event.title = item.value
                "start_time" -> {
                    event.startTime = item.value
                    event.startTimeX = item.timex
                    event.startTimeMills = TimeUtil.parseTimeToMillis(item.timex)
                }
                "end_time" -> {
                    event.endTime = item.value
                    event.endTimeX = item.timex
                    // The start timex already seen serves as the reference, so the result depends
                    // on start_time preceding end_time in items.
                    event.endTimeMills = TimeUtil.parseTimeToMillis(item.timex, event.startTimeX)
                }
                "location" -> event.location = item.value
                "attendees" -> {
                    if (event.attendees == null) {
                        event.attendees = ""
                    }
                    event.attendees += item.value + ";"
                }
            }
            nameList.add(item.name)
        }

        // 删除最后一个字符 ';'
        event.attendees?.takeIf { it.contains(";") }?.let {
            // Attendees A and B build A;B; and the final ; is cut to give A;B.
            event.attendees = it.substring(0, it.length-1)
        }

        // handle end_time is earlier then start_time
        if (event.endTimeMills < event.startTimeMills) {
            event.endTimeMills = event.startTimeMills
        }
        return event
    }

    override fun toJson(): JSONObject {
        val result = super.toJson()
        JSONArray().let {
            for (item in items) {
                // Null entry serializations are skipped.
                item.toJsonObject()?.let { jsonObj ->
                    it.put(jsonObj)
                }
            }
            result.putOpt("intentData", it)
        }
        return result
    }
}
