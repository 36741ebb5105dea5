package app.util2

import android.content.Context

/**
 * Reports a summary request's event to the statistics SDK under the log tag 2014101, with its error code, task id
 * and the length of the text.
 */
object TrackEventUtil {
    @JvmStatic
    fun trackEvent(context: Context?, text: String, eventId: String, errorCode: String, taskId: String) =
        statistics.AnalyticsReporter.reportEvent(
            context, "2014101", eventId, mapOf("error_code" to errorCode, "task_id" to taskId, "length" to "${text.length}")
        )
}
