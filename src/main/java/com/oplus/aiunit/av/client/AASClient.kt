/*
 * Sends text to an article summary detector and relays its replies. sendPcmData runs a task that
 * fills an input slot and calls process. Replies arrive through the messenger registered in init
 * and are passed to resultListener.
 */
package com.oplus.aiunit.av.client

import android.content.Context
import aigc.summary.ArticleSummaryDetector
import com.oplus.aiunit.core.BaseClient
import com.oplus.aiunit.core.BaseClient.Task
import com.oplus.aiunit.core.base.FrameInputSlot
import com.oplus.aiunit.core.base.OutputSlot
import com.oplus.aiunit.core.callback.IAIMessenger
import app.util2.Logger as LogUtil
class AASClient(context: Context) : BaseClient<FrameInputSlot, OutputSlot>(context, ArticleSummaryDetector(context), "ASClient") {

    // Receives results from the service and passes them on to resultListener
    val messenger: IAIMessenger by lazy {
        AASClientMessenger(this)
    }

    init {
        // Reading messenger here builds it through the lazy delegate, so the detector has its
        // callback as soon as the client is constructed.
        getDetector().setMessenger(messenger)
    }

    var resultListener: ResultListener? = null

    fun sendPcmData(content: String) {
        runTask(object : Task<Any> {
            override fun run(): Any {
                LogUtil.log(getTag(), "sendPCMData start")
                val request = getDetector().createInputSlot()

                request.setContent(content)

                val response = getDetector().createOutputSlot()
                val resultCode =
                    getDetector().process(
                        request,
                        response
                    )
                // The process code is only logged and the task returns Unit, so callers get
                // summaries only through resultListener.
                LogUtil.log(getTag(), "sendPCMData result, process code: $resultCode")
                return Unit
            }
        })
    }

    interface ResultListener {
        fun onResult(result: String)
    }

    companion object
}
