/*
 * Hosts the feedback SDK's FeedbackActivity with settings passed in by the caller, and lets other
 * code close it by broadcast. startFeedback packs the version, open id and other extras into an
 * intent. onCreate copies the version and id into FeedbackHelper before the superclass builds the
 * page. It then listens for the finish action until onDestroy, and sendFinishBroadcast sends that
 * action so the receiver calls finish.
 */
package com.coloros.sylabex.ui.feedback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.customer.feedback.sdk.FeedbackHelper
import com.customer.feedback.sdk.activity.FeedbackActivity
import com.customer.feedback.sdk.util.HeaderInfoHelper

class FeedbackMultiProcessActivity : FeedbackActivity() {
    /**
     * Runs before super.onCreate, so FeedbackHelper already holds the version, network consent and
     * id when the SDK page starts. A missing appVersion extra leaves the SDK's version as it was.
     */
    private fun applyIntentParams() {
        intent?.getStringExtra("appVersion")?.let {
            FeedbackHelper.setAppVersion(it)
        }
        FeedbackHelper.setNetworkUserAgree(true)
        FeedbackHelper.setId(intent!!.getStringExtra("thirdOpenId"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyIntentParams()
        super.onCreate(savedInstanceState)
        val intentFilter = IntentFilter("com.finishFeedback")
        // Registered as exported, so the finish action can arrive from other processes. The
        // matching unregister call is in onDestroy.
        registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_EXPORTED)
    }

    override fun onDestroy() {
        unregisterReceiver(finishReceiver)
        super.onDestroy()
    }

    private val finishReceiver = FinishReceiver()

    private inner class FinishReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.finishFeedback") {
                finish()
            }
        }
    }

    companion object {
        /**
         * Enter the feedback page
         * @param context context
         * @param versionName app version name
         * @param thirdOpenId OpenId
         */
        fun startFeedback(context: Context, versionName: String, thirdOpenId: String, appCode: String) {
            val intent = Intent(context, FeedbackMultiProcessActivity::class.java)
            // NEW_TASK is needed because the context passed in need not be an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("appVersion", versionName)
            intent.putExtra("thirdOpenId", thirdOpenId)
            intent.putExtra("AppCode", appCode)
            intent.putExtra("redirect_to_feedback", false)
            // App version handed to the feedback SDK
            intent.putExtra("intent_app_version", HeaderInfoHelper.getAppVersion(context.applicationContext))
            context.startActivity(intent)
        }

        fun sendFinishBroadcast(context: Context) {
            // The intent names no package or component, so any receiver registered for this action
            // gets it.
            Intent().let {
                it.action = "com.finishFeedback"
                context.sendBroadcast(it)
            }
        }
    }
}
