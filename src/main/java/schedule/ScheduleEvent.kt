/*
 * Holds the fields of one detected schedule and writes them on top of the base Intent2 JSON.
 * toJson starts from super.toJson() and adds each field with putOpt, which skips null values.
 * Unset strings are therefore left out, while the two millisecond fields default to 0 and are
 * always written.
 */
package schedule

import app.intent.ContentType as DataType
import app.intent.Intent2
import com.oplus.ointent.api.config.IntentType
import org.json.JSONObject

class ScheduleEvent : Intent2(DataType.TEXT, IntentType.SCHEDULE) {
    var startTime: String? = null
    var startTimeX: String? = null
    var startTimeMills: Long = 0

    var title: String? = null
    var location: String? = null
    var endTime: String? = null
    var endTimeX: String? = null
    var endTimeMills: Long = 0
    var attendees: String? = null

    override fun toJson(): JSONObject {
        val json = super.toJson()
        json.putOpt("startTime", startTime)
        json.putOpt("startTimeX", startTimeX)
        json.putOpt("startTimeMills", startTimeMills)
        json.putOpt("title", title)
        json.putOpt("location", location)
        json.putOpt("endTime", endTime)
        json.putOpt("endTimeX", endTimeX)
        json.putOpt("endTimeMills", endTimeMills)
        json.putOpt("attendees", attendees)
        return json
    }
}
