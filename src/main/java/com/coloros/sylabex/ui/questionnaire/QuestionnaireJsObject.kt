/*
 * Exposes a method to page JavaScript that takes a questionnaire submission as JSON and parses it
 * into a SubmitResult. If the host activity is neither destroyed nor finishing and the submission
 * succeeded, completion is recorded for the service id on a background thread. A null service id
 * skips recording.
 */
package com.coloros.sylabex.ui.questionnaire

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.google.gson.Gson
import app.music.QuestionHandler
import app.util2.DelayExecutor
import app.util2.Logger

@Keep
class QuestionnaireJsObject(
    var activity: Activity,
    var serviceId: Int?
) {
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    fun submitHeytapWenjuan(result: String) {
        Logger.debug(TAG, "result is:$result")
        val submitResult = Gson().fromJson(result, SubmitResult::class.java)
        if (activity.isDestroyed || activity.isFinishing) {
            Logger.debug(TAG, "activity isDestroyed or isFinishing")
        } else if (submitResult.success) {
            DelayExecutor.runInBackground {
                serviceId?.let {
                    QuestionHandler.finishRecord(it)
                }
            }
        }
    }

    companion object {
        private const val TAG: String = "QuestionnaireJsObject"
    }
}
