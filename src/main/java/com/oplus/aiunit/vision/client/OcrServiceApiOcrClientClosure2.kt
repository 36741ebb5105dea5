/*
 * Supplies an initialised OcrClient and updates its allowed engine types. It ORs 1 into them, or
 * sets them to 1 when the current value is -1, so an existing 2 becomes 3.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import com.oplus.ocrclient.OcrClient

internal class OcrServiceApiOcrClientClosure2(private val context: Context) : () -> OcrClient {
    override operator fun invoke(): OcrClient {
        val ocrClient = OcrClient.getInstance()
        ocrClient.init(context)
        // 在已有服务类型上叠加标志位1
        ocrClient.setAllowedEngineTypes(if (ocrClient.getAllowedEngineTypes() != -1) 1 or ocrClient.getAllowedEngineTypes() else 1)
        return ocrClient
    }
}
