/*
 * Passes the aas_result string parameter of each frame package the service sends to the client's
 * current resultListener. A null package or an unset listener drops the frame, and every call
 * reports no error.
 */
package com.oplus.aiunit.av.client

import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.callback.IAIMessenger
import com.oplus.aiunit.core.common.ErrorCode

class AASClientMessenger(private val client: AASClient) : IAIMessenger.Stub() {
    override fun send(fp: FramePackage?): Int {
        if (fp == null) {
            return ErrorCode.kErrorNone.value()
        }
        val resultListener = client.resultListener
        if (resultListener != null) {
            resultListener.onResult(fp.getParamStr("package:aas_result"))
        }
        return ErrorCode.kErrorNone.value()
    }
}
