/*
 * Receives frame packages from the AI service through the messenger stub, parses their
 * audio_text_result JSON into an AudioText, and forwards it to the owning RealTimeASRClient.
 * Results reach handleAsrResult only once the client state has reached INITED. After taskDoneFlag
 * is set, a completion code or an error code ends the client through endInternal.
 */
package com.oplus.aiunit.av.client

import asr.AudioText
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.callback.IAIMessenger
import com.oplus.aiunit.core.common.ErrorCode
import log.AiLog

class RealTimeASRClientMessengerClosure2x1(private val client: RealTimeASRClient) : IAIMessenger.Stub() {

    override fun send(fp: FramePackage?): Int {
        // A null package is treated as nothing to process and is reported as success.
        if (fp == null) {
            return ErrorCode.kErrorNone.value()
        }
        val result = fp.getParamStr("audio_text_result")
        AiLog.d(client.tag, "appState=${client.appState.value} get result:${result?.length}")
        // A parse failure returns a protocol error before any client state is touched, while a
        // missing result string yields a null audioText that is still passed on.
        val audioText = try {
            result?.let {
                AudioText.fromJson(it)
            }
        } catch (e: Throwable) {
            AiLog.e(client.tag, "AudioText.fromJson error:$result", e)
            return ErrorCode.kErrorProtocol.value()
        }
        AiLog.d(client.tag, "code = ${audioText?.code} type = ${audioText?.data?.text}")
        // States are compared by their numeric value, so any state ordered at or after INITED
        // receives the result.
        if (client.appState.value >= RealTimeASRClient.ClientState.INITED.value) {
            client.handleAsrResult(audioText)
        }
        if (client.taskDoneFlag.get()) {
            if (audioText != null) {
                if (audioText.code == RealTimeASRClient.AsrStatus.STATUS_ASR_COMPLETE_SUCCESS.code) {
                    AiLog.e(client.tag, "receive FINAL message, task Complete success")
                    client.endInternal()
                    return ErrorCode.kErrorNone.value()
                }
                // Once the task is done, any code other than result data or network connected
                // counts as a failure and also ends the client.
                if (audioText.code != RealTimeASRClient.AsrStatus.STATUS_RESULT_DATA.code && audioText.code != RealTimeASRClient.AsrStatus.STATUS_NET_CONNECTED.code) {
                    AiLog.e(client.tag, "receive Error message, task Complete with Failure")
                    client.endInternal()
                }
            }
            if (client.taskDoneFlag.get()) {
                return ErrorCode.kErrorNone.value()
            }
        }
        return ErrorCode.kErrorNone.value()
    }
}
