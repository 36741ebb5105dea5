// Stand-in for the statistics SDK's tracker entry: hands the event to the reporter stand-in.
package statistics

import android.content.Context

object StatisticsTracker {
    @JvmStatic
    fun trackEvent(context: Context?, appId: String, logTag: String, eventId: String, values: Map<String, String>?) =
        AnalyticsReporter.report(context, appId, logTag, eventId, values)
}
