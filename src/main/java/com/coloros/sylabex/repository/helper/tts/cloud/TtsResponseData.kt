package com.coloros.sylabex.repository.helper.tts.cloud

import androidx.annotation.Keep

/**
 * 响应数据, 块
 *
 * @property channelSessionId 通道会话 ID
 * @property recordId 请求 ID
 * @property dataType 块类型
 * @property uid 用户 ID
 * @property voiceName 音色
 * @property text 合成对应的文本
 * @property textNo 音频的文本编号
 * @property timestamp 时间戳
 * @property payload 数据内容
 * @property frameNo 音频帧序号
 * @property audioFormat 音频格式
 * @property sampleRate 音频采样率
 * @property durationMs 音频时长
 */
@Keep
data class TtsResponseData (
    val channelSessionId: String? ,
    val recordId: String? ,
    val dataType: String?,
    val uid: String?,
    val voiceName: String?,
    val text: String?,
    val textNo: Int?,
    val timestamp: String?,
    val payload: String?,
    val frameNo: Int?,
    val audioFormat: String?,
    val sampleRate: Int?,
    val durationMs: Int?
)
