// Stand-in for the statistics SDK's event reporter as the segmentation tracker names it: hands on to the reporter
// stand-in.
package app.track

import android.content.Context

object AnalyticsReporter {
    @JvmStatic
    fun reportEvent(context: Context, eventId: String, eventName: String, trackMap: Map<String, String>) =
        statistics.AnalyticsReporter.reportEvent(context, eventId, eventName, trackMap)
}
