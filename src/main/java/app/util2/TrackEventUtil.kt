// Stand-in for the statistics SDK's summary-request event: hands on to the reporter stand-in.
package app.util2

import android.content.Context

object TrackEventUtil {
    @JvmStatic
    fun trackEvent(context: Context?, text: String, eventId: String, errorCode: String, taskId: String) =
        statistics.AnalyticsReporter.reportEvent(
            context, "2014101", eventId, mapOf("error_code" to errorCode, "task_id" to taskId, "length" to "${text.length}")
        )
}
