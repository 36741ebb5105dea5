/*
 * Binder stub that passes each frame's JSON result string to the summary client's resultCallback.
 */
package com.oplus.aiunit.nlp.client

import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.callback.IAIMessenger
import com.oplus.aiunit.core.common.ErrorCode

/**
 * AIDocSummaryMessenger 接收端监听回调
 */
internal class AIDocSummaryMessenger(
    private val client: AIDocSummaryClient,
) : IAIMessenger.Stub() {
    override fun send(fp: FramePackage?): Int {
        if(fp != null) {
            // A missing frame or a missing key skips the callback without signalling an error.
            fp.getParamStr("package::json_result")?.let {
                client.resultCallback.invoke(it)
            }
        }
        // The return value never reports whether a result was delivered.
        return ErrorCode.kErrorNone.value()
    }
}
