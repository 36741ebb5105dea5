/*
 * Bound service whose AIDL binder feeds bundles into DataBroadcastReceiver inside this process.
 * The binder exists from onCreate to onDestroy. Each sendBroadcast wraps the bundle with
 * createBroadcastIntent and calls onReceive directly rather than sending a system broadcast.
 */
package com.oplus.travelengine.databroadcast

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.util2.Logger as LogUtils
class RingingService : Service() {

    companion object {
        const val TAG = "RingingService"
    }

    private var binder: DataBroadcastBinder? = null

    override fun onBind(intent: Intent?): IBinder? {
        LogUtils.d(TAG,"onBind")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        binder = DataBroadcastBinder(applicationContext)
        LogUtils.d(TAG,"onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        binder = null
        LogUtils.d(TAG,"onDestroy")
    }
    private class DataBroadcastBinder(var context: Context?) : IDataBroadcastService.Stub()  {
        override fun sendBroadcast(data: Bundle?) {
            LogUtils.d(TAG, "aidl sendBroadcast, data is null:${data == null}")
            data ?: return
            val ctx = context ?: return
            // Binder calls arrive on binder threads. Posting to the main looper runs onReceive on
            // the main thread, so on this path the receiver's unsynchronized maps are touched from
            // one thread only.
            Handler(Looper.getMainLooper()).post {
                val intent = DataBroadcastReceiver.createBroadcastIntent(data)
                DataBroadcastReceiver.onReceive(ctx.applicationContext, intent)
            }
        }
    }
}
