package com.coloros.sylabex.repository.helper.tts.cloud

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * TTS 请求数据体
 *
 * @property recordId 请求 ID
 * @property text 要合成的文本
 * @property textType 文本类型
 * @property voiceName 音色
 * @property audioFormat 音频格式
 * @property language 语言
 * @property volume 音量
 * @property pitch 音调
 * @property sampleRate 音频采样率
 * @property withTimestamp 是否返回时间戳，默认true
 * @property speed 语音合成的语速
 * @property speedGrade 语速等级
 */
@Keep
data class TtsRequestData(
    @SerializedName("recordId")
    val recordId: String = "",
    @SerializedName("text")
    val text: String,
    @SerializedName("textType")
    val textType: String,
    @SerializedName("voiceName")
    val voiceName: String,
    @SerializedName("audioFormat")
    val audioFormat: String?,
    @SerializedName("language")
    val language: String = "",
    @SerializedName("volume")
    val volume: String = "",
    @SerializedName("pitch")
    val pitch: String = "",
    @SerializedName("sampleRate")
    val sampleRate: Int,
    @SerializedName("withTimestamp")
    val withTimestamp: Boolean = true,
    @SerializedName("speed")
    val speed: String? = null,
    @SerializedName("speedGrade")
    val speedGrade: String?,
)
