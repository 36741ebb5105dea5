/*
 * Builds the wake-up exit event from DirectIntentData and sends it through TrackingHelper when
 * invoked as a () -> Unit. The app entry pairs mAppName, used as a package name, with its label
 * from AppSettingsHelper.getAppName, which is empty when the lookup fails.
 */
package com.coloros.sylabex.util

import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.repository.collectiondata.CollectionWakeAppBean
import com.coloros.sylabex.repository.collectiondata.CollectionWakeUpExitAppBean
import com.coloros.sylabex.ui.main.DirectIntentData
import app.util2.JsonUtil as JsonUtils

internal class WakeUpExitReport(private val data: DirectIntentData) : () -> Unit {
    override fun invoke() {
        report()
    }

    private fun report() {
        val eventData = CollectionWakeUpExitAppBean()
        eventData.wakeType = data.mWakeType
        val app = SylaBexApplication.context
        eventData.wakeApp = CollectionWakeAppBean(data.mAppName, AppSettingsHelper.getAppName(app, data.mAppName))
        eventData.wakeLocation = data.mTouchLocationTargetWidget
        val params = HashMap<String, String>()
        // A value of -1 marks an unknown wake type or location, so that key is left out of the
        // event; touch_screen is always sent as "1".
        if (eventData.wakeType != -1) {
            params["wake_type"] = eventData.wakeType.toString()
        }
        params["wake_app"] = JsonUtils.toJson(eventData.wakeApp)
        if (eventData.wakeLocation != -1) {
            params["wake_location"] = eventData.wakeLocation.toString()
        }
        params["touch_screen"] = "1"
        TrackingHelper.sendEvent("event_wake_up_exit_app", params)
    }
}
