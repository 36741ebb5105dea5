/*
 * Defines the text-to-speech request body and its POST endpoint, plus shared voice type and speed
 * indices that choose the body's speaker and speed strings. The indices start from stored
 * preferences and then change only through the setters.
 */
package com.coloros.sylabex.repository.helper.tts

import androidx.annotation.Keep
import http.BodyParam
import http.PostPath
import network.CallResponse
import okhttp3.ResponseBody
import reactive.AsyncResult
import com.coloros.sylabex.util.PrefUtil as SharedPrefsUtil

class TtsNetwork {

    /**
     * The default speakerId and speed are looked up from the current indices each time a body is
     * built, so a setter call affects only bodies created afterwards, and an index outside the
     * option arrays makes construction throw.
     */
    @Keep
    class TTSBody(
        var inText: String = "",
        var speakerId: String = voiceTypeOptions[voiceType],
        var encoding: String = "1",
        var speed: String = speedOptions[voiceSpeed],
        var volume: String = "1",
        var pitch: String = "1"
    )

    interface TtsApi {
        @PostPath("/voice/getVoiceMessage")
        fun fetchVoiceMessage(@BodyParam body: TTSBody): AsyncResult<CallResponse<ResponseBody>>
    }

    companion object {
        private val voiceTypeOptions = arrayOf("0", "4", "5")
        private val speedOptions = arrayOf("0.5", "1.0", "1.5", "2.0")

        /**
         * Read once when the companion is first used; the default index 0 gives speaker "0".
         * setVoiceType does not write the new value back to preferences.
         */
        private var voiceType = (SharedPrefsUtil.getValue("sp_voice_type", 0, "common") as Number).toInt()
        /**
         * The default index 1 selects "1.0" from speedOptions.
         */
        private var voiceSpeed = (SharedPrefsUtil.getValue("sp_voice_speed", 1, "common") as Number).toInt()

        fun setVoiceType(type: Int) {
            voiceType = type
        }

        fun setVoiceSpeed(speed: Int) {
            voiceSpeed = speed
        }

        fun getVoiceType(): Int {
            return voiceType
        }

        fun getVoiceSpeed(): Int {
            return voiceSpeed
        }

        fun getVoiceTypeOptions(): Array<String> {
            return voiceTypeOptions
        }

        fun getSpeedOptions(): Array<String> {
            return speedOptions
        }
    }
}
