/*
 * Process callback for the call-summary client that reads a chat result string from each parameter
 * package.
 */
package com.oplus.aiunit.nlp.client

import com.oplus.aiunit.core.ParamPackage
import com.oplus.aiunit.core.callback.IProcessCallback
import com.oplus.aiunit.core.common.ErrorCode

internal class ChatCallback(private val client: CallSummaryClient) : IProcessCallback.Stub() {
    override fun name(): String {
        // The name distinguishes this callback from the stop_call and stop_summary callbacks.
        return "ai_chat_callback"
    }

    override fun onCallback(pp: ParamPackage?): Int {
        if(pp != null) {
            // A null package or a missing chat_result key is skipped.
            pp.getParamStr("chat_result")?.let {
                client.summaryCallback
            }
        }
        // kErrorNone is always returned.
        return ErrorCode.kErrorNone.value()
    }
}
