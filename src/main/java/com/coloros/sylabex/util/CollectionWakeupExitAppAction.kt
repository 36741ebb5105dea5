/*
 * Builds a wake-up/exit report from DirectIntentData and sends it. The report holds the wake type,
 * the app name field paired with the name AppSettingsHelper resolves for it, and the touched
 * widget location.
 */
package com.coloros.sylabex.util

import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.repository.collectiondata.CollectionWakeAppBean
import com.coloros.sylabex.repository.collectiondata.CollectionWakeUpExitAppBean
import com.coloros.sylabex.ui.main.DirectIntentData
import app.util2.JsonUtil as JsonConverter

/**
 * 唤醒退出数据收集任务
 */
class CollectionWakeupExitAppAction(private val directIntentData: DirectIntentData) : () -> Unit {
    override fun invoke() {
        val collectionWakeUpExitApp = CollectionWakeUpExitAppBean()
        collectionWakeUpExitApp.wakeType = directIntentData.mWakeType
        val setInstance = SylaBexApplication.getInstance()
        collectionWakeUpExitApp.wakeApp = CollectionWakeAppBean(directIntentData.mAppName, AppSettingsHelper
                .getAppName(setInstance, directIntentData.mAppName))
        collectionWakeUpExitApp.wakeLocation = directIntentData.mTouchLocationTargetWidget
        val data = HashMap<String, String>()
        // -1 marks an unset value, so wake_type and wake_location are left out instead of being
        // sent as -1.
        if (collectionWakeUpExitApp.wakeType != -1) {
            data["wake_type"] = collectionWakeUpExitApp.wakeType.toString()
        }
        // wake_app is always sent, as the JSON form of the CollectionWakeAppBean.
        data["wake_app"] = JsonConverter.toJson(collectionWakeUpExitApp
                .wakeApp)
        if (collectionWakeUpExitApp.wakeLocation != -1) {
            data["wake_location"] = collectionWakeUpExitApp.wakeLocation.toString()
        }
        // touch_screen is a fixed "1" in every report.
        data["touch_screen"] = "1"
        UserDataCollectionUtil.reportEvent("event_wake_up_exit_app", data)
    }
}
