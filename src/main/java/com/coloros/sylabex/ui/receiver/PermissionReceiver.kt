/*
 * Passes the finish-main-dialog broadcast to a PermissionListener while the receiver is
 * registered. register stores the context and the listener and registers only once, guarded by
 * registered. unregister undoes this, logs any failure and drops the listener. onReceive hands
 * intents with the matching action straight to the listener.
 */
package com.coloros.sylabex.ui.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.util2.Logger as LogUtils
class PermissionReceiver : BroadcastReceiver() {

    private var context: Context? = null

    interface PermissionListener {
        fun onReceive(context: Context?, intent: Intent?)
    }

    private var listener: PermissionListener? = null
    private var registered = false
    /**
     * 注册广播观察者
     */
    fun register(context: Context, listener: PermissionListener) {
        if (!registered) {
            // 接受关闭主dialog广播
            val filter = IntentFilter()
            filter.addAction("com.coloros.ACTION_FINISH_MAIN_DIALOG")
            this.context = context
            // Only senders that hold the given permission can deliver this action. The null
            // scheduler means onReceive runs on the main thread.
            this.context?.registerReceiver(this, filter, "com.oplus.permission.safe.SECURITY", null, Context.RECEIVER_EXPORTED)
            this.listener = listener
            registered = true
        }
    }

    /**
     * 注销广播观察者
     */
    fun unregister() {
        try {
            if (registered) {
                context?.unregisterReceiver(this)
                // Dropping the listener releases the caller's callback. The next register call
                // supplies a new one.
                listener = null
                registered = false
            }
        } catch (e: Throwable) {
            LogUtils.error("PermissionReceiver", "PermissionReceiver unregisterReceiver failed: " + e.message)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        LogUtils.debug("PermissionReceiver", "onReceive: action: ${intent.action}")
        // Any other action is only logged.
        when(intent.action) {
            "com.coloros.ACTION_FINISH_MAIN_DIALOG" -> {
                listener?.onReceive(context, intent)
            }
        }
    }

    companion object
}
