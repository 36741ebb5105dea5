/*
 * Binder stub for the call-summary client that reads each frame's JSON result string.
 */
package com.oplus.aiunit.nlp.client

import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.callback.IAIMessenger
import com.oplus.aiunit.core.common.ErrorCode

internal class SummaryMessenger(private val client: CallSummaryClient) : IAIMessenger.Stub() {
    override fun send(fp: FramePackage?): Int {
        if(fp != null) {
            // A null frame or a missing key is skipped.
            fp.getParamStr("package::json_result")?.let {
                client.summaryCallback
            }
        }
        // kErrorNone is returned in every case.
        return ErrorCode.kErrorNone.value()
    }
}
