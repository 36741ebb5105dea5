package com.dalvario.viewmodel

import android.content.Context
import app.util2.Logger
import com.dalvario.data.ServiceCreator
import com.dalvario.data.api.RecognizeApi
import com.dalvario.pbRespnse.PbRecognize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 听歌识曲的识别请求：把录到的 8 kHz 单声道 16 位 PCM 片段提交给识别服务，结果在主线程回调给 [listener]
 */
class RecognizeManager(private val listener: RecognizeListener) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val api = ServiceCreator.create(RecognizeApi::class.java)
    private var account = ""

    fun setStartRecognizeStatus(context: Context) {
        account = context.packageName
    }

    /**
     * A failed request counts as "no song" only for the last segment; a failed part is dropped.
     */
    fun getAudioFrequencyAcrResult(segment: Int, audio: ByteArray, isLast: Boolean, isMusic: Boolean) {
        scope.launch {
            val result = runCatching {
                val response = api.getLorvoVex(
                    part("account", account),
                    part("sampleRate", SAMPLE_RATE.toString()),
                    part("channelCount", "1"),
                    part("duration", (audio.size * 1000L / (SAMPLE_RATE * 2)).toString()),
                    part("timestamp", System.currentTimeMillis().toString()),
                    part("method", if (isMusic) "music" else "humming"),
                    MultipartBody.Part.createFormData(
                        "fileSign", "segment$segment.pcm", audio.toRequestBody("application/octet-stream".toMediaType())
                    )
                )
                if (response.isSuccess()) response.data else null
            }.onFailure { Logger.error(TAG, "recognize segment $segment failed: ${it.message}") }.getOrNull()
            withContext(Dispatchers.Main) {
                when {
                    isLast -> listener.onRecognizeLastResult(result ?: PbRecognize.RecognizeResult(recognizeType = 0))
                    result != null -> listener.onRecognizePartResult(result)
                }
            }
        }
    }

    private fun part(name: String, value: String) = MultipartBody.Part.createFormData(name, value)

    companion object {
        private const val TAG = "RecognizeManager"
        private const val SAMPLE_RATE = 8000
    }
}
