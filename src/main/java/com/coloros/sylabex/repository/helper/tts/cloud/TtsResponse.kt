/*
 * Holds one server reply to a TTS request: business type, an optional data chunk, a result code
 * with its description, and a success flag, serializable with Java serialization.
 */
package com.coloros.sylabex.repository.helper.tts.cloud

import androidx.annotation.Keep
import java.io.Serializable

/**
 * TTS 接口响应格式
 */
@Keep
data class TtsResponse(
    /**
     * 业务类型
     */
    val bizType: String? = null,

    /**
     * 响应数据, 块
     */
    val data: TtsResponseData? = null,

    /**
     * 服务端执行结果
     */
    val resultCode: Int,

    /**
     * 服务端执行结果描述
     */
    val resultDesc: String? = null,

    /**
     * 请求是否成功
     */
    val success: Boolean,
) : Serializable {
     companion object {
         /**
          * A fixed serialVersionUID keeps serialized replies readable after the class is
          * recompiled, as long as its fields stay compatible.
          */
         private const val serialVersionUID: Long = 1L
     }


}
