/*
 * Listens for screen on, screen off and close-system-dialog broadcasts and turns them into a
 * listener callback and EventBus events. register must run first: it stores the context that
 * unregister later needs, and the registered flag keeps both calls from running twice. Screen
 * changes post both CloseActivityEvent and AppExitEvent, while a Home or recent-apps press posts
 * only CloseActivityEvent. Failures in register and unregister are logged and not rethrown.
 */
package com.coloros.sylabex.ui.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.util2.AppExitEvent
import app.util2.CloseActivityEvent
import app.util2.Logger as LogUtils
import org.greenrobot.eventbus.EventBus

/**
 * 按home键，手机锁屏接受通知广播
 *
 */
class KeyReceiver : BroadcastReceiver() {

    /**
     * Set by register and reused by unregister, so both calls must go through the same receiver
     * instance.
     */
    private var context: Context? = null

    interface ReceiverListener {
        fun onReceiveListen()
    }

    private var receiverListener: ReceiverListener? = null
    /**
     * Prevents a second registration and skips unregistering a receiver that was never registered.
     */
    private var registered = false

    /**
     * 注册广播观察者
     */
    fun register(context: Context) {
        try {
            if (!registered) {
                // 锁屏、唤醒、关闭系统对话框广播
                val filter = IntentFilter()
                filter.addAction(Intent.ACTION_SCREEN_OFF)
                filter.addAction(Intent.ACTION_SCREEN_ON)
                filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                this.context = context
                // Screen on and off broadcasts reach only receivers registered at runtime like
                // this one, not ones declared in the manifest.
                context.registerReceiver(
                    this,
                    filter,
                    Context.RECEIVER_EXPORTED
                )
                registered = true
            }
        } catch (e: Throwable) {
            // If registerReceiver throws, registered stays false, so a later register call can try
            // again.
            LogUtils.error("SylaBexMainActivity", "KeyReceiver register failed: " + e.message)
        }
    }

    fun setReceiverListener(receiverListener: ReceiverListener) {
        this.receiverListener = receiverListener
    }

    /**
     * 注销广播观察者
     */
    fun unregister() {
        try {
            if (registered) {
                context!!.unregisterReceiver(this)
                registered = false
            }
        } catch (e: Throwable) {
            LogUtils.error("SylaBexMainActivity", "KeyReceiver unregisterReceiver failed: " + e.message)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when(intent.action) {
            // Both screen events notify the listener first and then post the close event and the
            // exit event.
            Intent.ACTION_SCREEN_OFF,
                Intent.ACTION_SCREEN_ON -> {
                LogUtils.debug("SylaBexMainActivity", "onReceive: action")
                if (receiverListener != null) {
                    receiverListener!!.onReceiveListen()
                }
                EventBus.getDefault().post(CloseActivityEvent())
                EventBus.getDefault().post(AppExitEvent())
            }

            Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                // A broadcast without a reason extra is ignored.
                val reason = intent.getStringExtra("reason") ?: return
                // Only Home and recent-apps presses count. They close the activity without posting
                // AppExitEvent, and here the listener runs after the event is posted.
                if (reason == "homekey" || reason == "recentapps") {
                    LogUtils.debug("SylaBexMainActivity", "onReceive: $reason")
                    EventBus.getDefault().post(CloseActivityEvent())
                    if (receiverListener != null) {
                        receiverListener!!.onReceiveListen()
                    }
                }
            }
        }
    }

    companion object
}
