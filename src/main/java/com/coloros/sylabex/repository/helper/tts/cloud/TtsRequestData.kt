package com.coloros.sylabex.repository.helper.tts.cloud

import androidx.annotation.Keep
import i5.c_2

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
    @c_2("recordId")
    val recordId: String = "",
    @c_2("text")
    val text: String,
    @c_2("textType")
    val textType: String,
    @c_2("voiceName")
    val voiceName: String,
    @c_2("audioFormat")
    val audioFormat: String?,
    @c_2("language")
    val language: String = "",
    @c_2("volume")
    val volume: String = "",
    @c_2("pitch")
    val pitch: String = "",
    @c_2("sampleRate")
    val sampleRate: Int,
    @c_2("withTimestamp")
    val withTimestamp: Boolean = true,
    @c_2("speed")
    val speed: String? = null,
    @c_2("speedGrade")
    val speedGrade: String?,
)
