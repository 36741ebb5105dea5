/*
 * Packs text or schedule data into JSON and opens a fixed deep-link URI with an ACTION_VIEW intent
 * carrying it. Both public routes serialize a BodyData with Gson and pass the string to
 * routeAction, which adds the caller's package name.
 */
package app.deeplink2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.supertext.util.SuperTextLog
import com.google.gson.Gson
import com.oplus.supertext.core.deeplink.router.BodyData
import com.oplus.supertext.core.deeplink.router.TextScheduleData

object DeepLinkRouter {
    private const val TAG = "DeepLinkRouter"

    @JvmStatic
    private fun routeAction(context: Context, action: String?) {
        // Any failure, such as no activity handling the URI, is logged instead of thrown.
        runCatching {
            val bundle = Bundle().apply {
                putString("msgBody", action)
                putString("from", context.packageName)
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("ti://deeplink.example"))
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtras(bundle)
            context.startActivity(intent)
            SuperTextLog.debug(TAG, "actionRoute: ${action.isNullOrEmpty()}")
        }.onFailure {
            SuperTextLog.error(TAG, "actionRoute error:${it.message}")
        }
    }

    @JvmStatic
    fun routeText(context: Context, inputStr: String, type: Int) {
        val bodyData = BodyData(inputStr, type)
        val bodyDataStr = Gson().toJson(bodyData)
        this.routeAction(context, bodyDataStr)
    }

    @JvmStatic
    fun routeSchedule(context: Context, startTimeMills: String, endTimeMills: String, type: Int) {
        val gson = Gson()
        val scheduleData = TextScheduleData(startTimeMills, endTimeMills)
        val scheduleDataStr = gson.toJson(scheduleData)
        // The schedule JSON is nested as a string inside BodyData, so the payload is encoded
        // twice.
        val bodyData = BodyData(scheduleDataStr, type)
        val action = gson.toJson(bodyData)
        this.routeAction(context, action)
    }

}
