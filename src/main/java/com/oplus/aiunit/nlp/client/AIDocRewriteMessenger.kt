/*
 * Binder stub that takes result frames for a rewrite client and hands the JSON result string to
 * the client's resultCallback.
 */
package com.oplus.aiunit.nlp.client

import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.callback.IAIMessenger
import com.oplus.aiunit.core.common.ErrorCode

/**
 * AIDocRewriteMessenger 接收端监听回调
 * 用于接收返回结果
 */
internal class AIDocRewriteMessenger(private val client: AIDocRewriteClient) : IAIMessenger.Stub() {
    override fun send(fp: FramePackage?): Int {
        if(fp != null) {
            // Nothing is delivered for a null frame or a frame without this key.
            fp.getParamStr("package::json_result")?.let {
                client.resultCallback.invoke(it)
            }
        }
        // kErrorNone is returned in every case, even when nothing was delivered.
        return ErrorCode.kErrorNone.value()
    }
}
