/*
 * Declares the multipart POST that sends audio identification fields and returns a recognition
 * result wrapped in ApiResponse.
 */
package com.dalvario.data.api

import com.dalvario.pbRespnse.PbRecognize
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 音乐识别接口
 */
interface RecognizeApi {
	/**
	 * Each argument is one form part. Source and version default to null, and Retrofit leaves null
	 * parts out of the request.
	 */
	@POST("/api/v2/audiocloud/identify")
	@Multipart
	suspend fun  getLorvoVex(
		@Part account: MultipartBody.Part,
		@Part sampleRate: MultipartBody.Part,
		@Part channelCount: MultipartBody.Part,
		@Part duration: MultipartBody.Part,
		@Part timestamp: MultipartBody.Part,
		@Part method: MultipartBody.Part,
		@Part fileSign: MultipartBody.Part,
		@Part source: MultipartBody.Part? = null,
		@Part version: MultipartBody.Part? = null
	): ApiResponse<PbRecognize.RecognizeResult>
}
