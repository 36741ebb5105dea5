/*
 * Carries the start and end date, exact-time and millisecond values that
 * ScheduleCompatIntent.parseSchedule fills in, and adds them to the parent JSON.
 */
package schedule

import com.oplus.ointent.api.config.IntentType
import app.intent.TextIntent
import org.json.JSONObject

class ScheduleIntentCompat : TextIntent(IntentType.SCHEDULE_COMPAT) {
    var startDate: String? = null
    var startExactTime: String? = null
    var startTimeMills: Long = 0
    var endDate: String? = null
    var endExactTime: String? = null
    var endTimeMills: Long = 0

    override fun toJson(): JSONObject {
        val result = super.toJson()
        // putOpt skips null values, so an absent date or time expression leaves its key out.
        return result.putOpt("startDateTimeX", startDate)
            .putOpt("startExactTimeX", startExactTime)
            .putOpt("startTimeMills", startTimeMills)
            .putOpt("endDateTimeX", endDate)
            .putOpt("endExactTimeX", endExactTime)
            .putOpt("endTimeMills", endTimeMills)
    }

    companion object {
    }
}
