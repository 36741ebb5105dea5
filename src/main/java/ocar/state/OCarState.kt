/*
 * Reports car-connection state by combining a settings flag with a running mode read from a
 * content provider. isInCarCast and isInFusionMode each require the flag to equal 1 and then
 * compare the provider's mode with a different value. isCarConnected ORs them, so it may query the
 * provider twice. isSupportNaviHandoff calls the same provider separately, and failures of the
 * provider calls are caught, logged and turned into a non-matching result.
 */
package ocar.state

import android.content.ContentProviderClient
import android.content.Context
import android.net.Uri
import settings.ContentSettingsUtils
import app.util2.Logger as LogUtils
object OCarState {

    private val providerUri = Uri.parse("content://com.oplus.ocar.OCarEntryProvider")

    /**
     * Returns -1 when the client can't be acquired or anything throws, and null when the call
     * returns no Bundle. A Bundle without "mode" gives 0. None of these equal 1001 or 1003, so
     * callers read them as not connected.
     */
    @JvmStatic
    private fun getRunningMode(context: Context): Int? {
        var mode: Int? = null
        var acquireContentProviderClient: ContentProviderClient? = null
        try {
            // The client is acquired only to check that the provider exists, since the call goes
            // through the resolver; the finally block closes the client on every path.
            acquireContentProviderClient = context.contentResolver.acquireContentProviderClient(providerUri)
            if (acquireContentProviderClient != null) {
                val call = context.contentResolver.call(providerUri, "getRunningMode", null, null)
                if (call != null) {
                    mode = call.getInt("mode")
                }
            } else {
                LogUtils.warn("OCarState", "acquireContentProviderClient is null.")
                mode = -1
            }
        } catch (e: Throwable) {
            LogUtils.error("OCarState", "getRunningMode error : ${e.message}")
            mode = -1
        } finally {
            acquireContentProviderClient?.close()
        }
        return mode
    }

    /**
     * isInFusionMode runs only when isInCarCast is false, and it reads the setting and the
     * provider again.
     */
    @JvmStatic
    fun isCarConnected(context: Context): Boolean {
        val isConnected = isInCarCast(context) || isInFusionMode(context)
        LogUtils.debug("OCarState", "isCarConnected $isConnected")
        return isConnected
    }

    @JvmStatic
    fun isInCarCast(context: Context): Boolean {
        var isInCarCast = false
        // The && short-circuits, so the provider is queried only when the setting is 1; a missing
        // setting defaults to 0.
        if (ContentSettingsUtils.Store.getInt(context.contentResolver, "o_car_connection_state", 0) == 1 &&
            getRunningMode(context) == 1001
        ) {
            isInCarCast = true
        }
        LogUtils.debug("OCarState", "isInCarCast $isInCarCast")
        return isInCarCast
    }

    @JvmStatic
    fun isInFusionMode(context: Context): Boolean {
        var isInFusionMode = false
        if (ContentSettingsUtils.Store.getInt(context.contentResolver, "o_car_connection_state", 0) == 1 &&
            getRunningMode(context) == 1003
        ) {
            isInFusionMode = true
        }
        LogUtils.debug("OCarState", "isInFusionMode $isInFusionMode")
        return isInFusionMode
    }

    @JvmStatic
    fun isSupportNaviHandoff(context: Context): Boolean {
        var isSupport: Boolean? = null
        try {
            // A missing Bundle makes this null, which the final check turns into false, as does a
            // Bundle without the key.
            isSupport = context.contentResolver.call(providerUri, "isSupportNaviHandoff", null, null)?.getBoolean("supportNaviHandoff")
        } catch (e: Throwable) {
            LogUtils.error("OCarState", "isSupportNavi error : ${e.message}")
            isSupport = false
        }
        LogUtils.debug("OCarState", "isSupport $isSupport")
        return isSupport == true
    }

}
