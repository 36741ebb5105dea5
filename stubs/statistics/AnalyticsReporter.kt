// Stand-in for the statistics SDK's event reporter: each event (app id, log tag, event id, values) goes to the log,
// as the SDK's local record of it (no statistics server is part of this host).
package statistics

import android.content.Context
import android.util.Log

object AnalyticsReporter {
    private const val APP_ID = "20141"

    @JvmStatic
    fun report(context: Context?, appId: String, logTag: String, eventId: String, values: Map<String, String>?) {
        Log.d("Statistics", "$appId/$logTag/$eventId $values")
    }

    @JvmStatic
    fun reportAi(context: Context?, logTag: String, eventId: String, values: Map<String, String>?) =
        report(context, APP_ID, logTag, eventId, values)

    @JvmStatic
    fun reportEvent(context: Context?, logTag: String, eventId: String, values: Map<String, String>?) =
        report(context, APP_ID, logTag, eventId, values)

    @JvmStatic
    fun reportAppEvent(context: Context?, appId: String, logTag: String, eventId: String, values: Map<String, String>?) =
        report(context, appId, logTag, eventId, values)
}
