/*
 * Listens for the system broadcast that closes system dialogs and calls onCloseDialogKey when its
 * reason extra is the home key or recent apps. The registered flag stops a second register() from
 * registering twice and makes unregister() a no-op when nothing is registered. unregister() uses
 * the context saved by the last register().
 */
package com.coloros.sylabex.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.util2.Logger

class KeyBroadCastReceiver(private val onCloseDialogKey: () -> Unit) : BroadcastReceiver() {
    private var registered = false
    private var context: Context? = null

    fun register(context: Context) {
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        }
        this.context = context
        if (!registered) {
            registered = true
            context.registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED)
        }
    }

    fun unregister() {
        if (registered) {
            registered = false
            // Cannot be null here, because registered only becomes true after register() has
            // stored a context.
            context!!.unregisterReceiver(this)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
            // A broadcast without a reason extra is ignored.
            val reason = intent.getStringExtra("reason") ?: return
            if (reason == "homekey" || reason == "recentapps") {
                Logger.debug("KeyBroadCastReceiver", "onReceive: $reason")
                onCloseDialogKey()
            }
        }
    }
}
