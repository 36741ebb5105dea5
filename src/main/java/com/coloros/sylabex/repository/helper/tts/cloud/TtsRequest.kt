package com.coloros.sylabex.repository.helper.tts.cloud

import androidx.annotation.Keep

/**
 * TTS request
 */
@Keep
data class TtsRequest(
    var bizType: String? = "",
    var command: String? = "",
    var data: TtsRequestData? = null
) {
    /**
     * 云端 链路实体 工厂
     */
    companion object {
        /**
         * 创建文本请求对象
         *
         * @param recordId 请求 ID
         * @param text 要合成的文本
         * @param textType 文本类型
         * @param voiceName 音色
         * @param audioFormat 音频格式
         * @param sampleRate 音频采样率
         * @param speed 语音合成的语速
         * @param speedGrade 语速等级
         */
        fun createTextRequest(
            recordId: String,
            text: String,
            textType: String,
            voiceName: String,
            audioFormat: String?,
            sampleRate: Int,
            speed: String,
            speedGrade: String
        ): TtsRequest {
            // Only the core fields are set here; language, volume and pitch keep their
            // empty-string defaults and withTimestamp stays true, so every text request asks for
            // timestamps.
            val payload = TtsRequestData(
                recordId = recordId,
                text = text,
                textType = textType,
                voiceName = voiceName,
                audioFormat = audioFormat,
                sampleRate = sampleRate,
                speed = speed,
                speedGrade = speedGrade
            )
            // The constructor defaults leave bizType and command as empty strings, so both are
            // always overwritten here; this factory only ever builds a one-shot TEXT request
            // carrying this payload.
            return TtsRequest().also {
                it.bizType = "TEXT_ONCE"
                it.command = "TEXT"
                it.data = payload
            }
        }
    }
}
