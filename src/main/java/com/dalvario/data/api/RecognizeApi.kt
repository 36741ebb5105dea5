package com.dalvario.data.api

import com.dalvario.pbRespnse.PbRecognize
import jh.Field
import jh.FormEncoded
import jh.Post
import vf.MultipartContent

/**
 * 音乐识别接口
 */
interface RecognizeApi {
	/**
	 * Every field is sent as a request part; source and version are optional and are omitted when
	 * left null.
	 */
	@Post("/api/v2/audiocloud/identify")
	@FormEncoded
	suspend fun  getLorvoVex(
		@Field account: MultipartContent.RequestPart,
		@Field sampleRate: MultipartContent.RequestPart,
		@Field channelCount: MultipartContent.RequestPart,
		@Field duration: MultipartContent.RequestPart,
		@Field timestamp: MultipartContent.RequestPart,
		@Field method: MultipartContent.RequestPart,
		@Field fileSign: MultipartContent.RequestPart,
		@Field source: MultipartContent.RequestPart? = null,
		@Field version: MultipartContent.RequestPart? = null
	): ApiResponse<PbRecognize.RecognizeResult>
}
