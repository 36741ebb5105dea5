/*
 * Sends statistics events to StatisticsTracker under fixed identifiers on a background coroutine,
 * so callers return at once. trackButtonClick only builds the parameter map for a button_click
 * event and passes it to track.
 */
package com.coloros.sylabex.util

import app.util2.Logger as LogUtil
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import statistics.StatisticsTracker

object TrackUtils {

    /**
     * 埋点数据上报
     */
    @JvmStatic
    fun track(context: Context, eventID: String, eventMap: Map<String, String>) {
        // Each call creates a new scope on Dispatchers.Default, and any Throwable from the tracker
        // is only logged, so a failed report never reaches the caller.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                StatisticsTracker.trackEvent(
                    context.applicationContext,
                    "20141",
                    "2014101",
                    eventID,
                    eventMap
                )
            } catch (e: Throwable) {
                LogUtil.error("TrackUtils", "track, error", e)
            }
        }
    }

    // 上报按钮点击埋点
    @JvmStatic
    fun trackButtonClick(context: Context, aiTrackId: String, moduleType: String, pageName: String, cardName: String) {
        // Each of the four arguments goes under its own fixed key, so an empty string is sent as
        // it is.
        track(
            context, "button_click",
            hashMapOf(
                "ai_track_id" to aiTrackId,
                "module_type" to moduleType,
                "page_name" to pageName,
                "card_name" to cardName,
            )
        )
    }
}
