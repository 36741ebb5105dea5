/*
 * Runs picture prediction through a PredictDetector via BaseClient, falling back to
 * OcrClient.predict when isAvailable reports false. The fallback needs both useOcrClient and
 * paddleAvailable. paddleAvailable is computed once at construction from whether
 * ServiceSupport.getPredictInfo returns a value. Both paths yield a PredictResult or null.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.core.BaseClient
import com.oplus.aiunit.core.base.PictureInputSlot
import com.oplus.aiunit.vision.slot.picture.PredictOutputSlot
import com.oplus.ocrclient.OcrClient
import picturedetector.PredictDetector
import predict.PredictResult
import servicesupport.ServiceSupport

class PredictCompatClient(context: Context)
    :
    BaseClient<PictureInputSlot, PredictOutputSlot>(context, PredictDetector(context), "PredictCompatClient") {

    /**
     * Initialised on the first fallback call. It ORs 4 into the service type, or sets it to 4 when
     * the current value is -1, so an existing 1 becomes 5.
     */
    private val ocrClient: OcrClient by lazy{
        val ocrClient = OcrClient.getInstance()
        ocrClient.init(context)
        // 在已有服务类型上叠加标志位4
        ocrClient.setServiceType(if (ocrClient.getServiceType() != -1) 4 or ocrClient.getServiceType() else 4)
        ocrClient
    }

    // paddle开关信息
    private val paddleAvailable = ServiceSupport.getPredictInfo(context) != null

    /**
     * @param bitmap 待预测图片
     * @return 预测定位结果
     */
    fun predict(bitmap: Bitmap, useOcrClient: Boolean = true, requestManually: Boolean = false): PredictResult? {
        // 优先使用AIUnit开关
        return if (isAvailable()) {
            // requestManually reaches only this path, and the OcrClient fallback ignores it.
            // useOcrClient is not consulted here.
            predictWithRensaLiaInner(bitmap, requestManually)
        } else{
            // AIUnit开关未打开
            if (!useOcrClient || !paddleAvailable) return null
            predictWithOCRInner(bitmap)
        }
    }

    /**
     * Inside runTask, a non-zero setPicture status returns null before process runs. Otherwise the
     * detector fills the output slot and its result is returned.
     */
    private fun predictWithRensaLiaInner(textBitmap: Bitmap, requestManually: Boolean): PredictResult? {
        return runTask(object : BaseClient.Task<PredictResult> {
            override fun run(): PredictResult? {
                val input = getDetector().createInputSlot() as PictureInputSlot
                val output = getDetector().createOutputSlot() as PredictOutputSlot
                // 入参处理
                if (input.setPicture(textBitmap, requestManually) != 0) {
                    return null
                }

                // 识别
                getDetector().process(input, output)

                // 出参处理
                return output.getResult()
            }
        })
    }

    /**
     * Runs on the caller's thread rather than through runTask. A null paddle result gives null.
     * Otherwise its rectangles and image width and height are copied into a PredictResult.
     */
    private fun predictWithOCRInner(textBitmap: Bitmap): PredictResult? {
        // 使用ocr版本进行能力结果返回
        val paddleResult = ocrClient.predict(textBitmap)
        return paddleResult?.let {
            PredictResult(it.mResultRectF, it.mImageWidth, it.mImageHeight)
        }

    }
}
