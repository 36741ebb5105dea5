// Stand-in for the statistics SDK's read-aloud settings event (the caller fills the changed setting's slot: the 3rd
// is the voice, the 4th the speed): hands on to the reporter stand-in with the slots that are set.
package com.coloros.sylabex.util

object StatisticsUtil {
    @JvmStatic
    fun reportTtsSetting(vararg settings: String?) {
        val values = settings.withIndex().filter { it.value != null }.associate { "setting${it.index}" to it.value!! }
        statistics.AnalyticsReporter.reportEvent(null, "2014101", "tts_setting", values)
    }
}
