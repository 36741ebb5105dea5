/*
 * Binder stub that logs every incoming frame through the chart client and then looks up a result
 * message.
 */
package com.oplus.aiunit.nlp.client

import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.callback.IAIMessenger
import com.oplus.aiunit.core.common.ErrorCode

/**
 * ChartExtractMessenger 接收端监听回调
 */
internal class ChartExtractMessenger(
    private val client: AIDocChartExtractClient,
) : IAIMessenger.Stub() {
    override fun send(fp: FramePackage?): Int {
        // A null frame is logged too, with its package shown as null.
        client.notifyResult("messenger -> framePackage: ${fp?.paramPackage}")
        if(fp != null) {
            // This key is read with a single colon, unlike the double-colon JSON result key the
            // other messengers read.
            val reply = fp.getParamStr("package:result_message")
            if(reply != null) {
                client.callback
            }
        }
        // The success code is returned whether the frame was null or not.
        return ErrorCode.kErrorNone.value()
    }
}
