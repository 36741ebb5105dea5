/*
 * Runs subject detection through a SubjectDetector via BaseClient, falling back to
 * OcrClient.detect when isAvailable reports false. The fallback runs only when useOcrClient is
 * true and available is true. available is read once from ServiceSupport.isSubjectAvailable at
 * construction, so later changes are not seen. Both paths return a SubjectResult or null.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.core.BaseClient
import com.oplus.aiunit.core.base.PictureInputSlot
import com.oplus.aiunit.vision.slot.picture.SubjectOutputSlot
import com.oplus.ocrclient.OcrClient
import picturedetector.SubjectDetector
import servicesupport.ServiceSupport
import subject.SubjectResult

class SubjectCompatClient(context: Context)
    :
    BaseClient<PictureInputSlot, SubjectOutputSlot>(context, SubjectDetector(context), "SubjectCompatClient") {

    /**
     * Initialised on the first fallback call. It ORs 8 into the service type, or sets it to 8 when
     * the current value is -1, so an existing 3 becomes 11.
     */
    private val ocrClient: OcrClient by lazy{
        val ocrClient = OcrClient.getInstance()
        ocrClient.init(context)
        // 在已有服务类型上叠加标志位8
        ocrClient.setServiceType(if (ocrClient.getServiceType() != -1) 8 or ocrClient.getServiceType() else 8)
        ocrClient
    }

    // 主体检测开关信息
    private val available = ServiceSupport.isSubjectAvailable(context)

    /**
     * @param bitmap 待检测图片
     * @return 预测定位结果
     */
    fun detect(bitmap: Bitmap, useOcrClient: Boolean = true, requestManually: Boolean = false): SubjectResult? {
        // 优先使用AIUnit开关
        return if (isAvailable()) {
            // requestManually reaches only this path. useOcrClient matters only when isAvailable
            // is false.
            detectWithRensaLiaInner(bitmap, requestManually)
        } else{
            // AIUnit开关未打开
            if (!useOcrClient || !available) return null
            detectWithOCRInner(bitmap)
        }
    }

    /**
     * Inside runTask, a non-zero setPicture status returns null before process runs. Otherwise the
     * detector fills the output slot and its result is returned.
     */
    private fun detectWithRensaLiaInner(textBitmap: Bitmap, requestManually: Boolean): SubjectResult? {
        return runTask(object : BaseClient.Task<SubjectResult> {
            override fun run(): SubjectResult? {
                val input = getDetector().createInputSlot() as PictureInputSlot
                val output = getDetector().createOutputSlot() as SubjectOutputSlot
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
     * Runs on the caller's thread rather than through runTask, and a null detection gives null.
     * Otherwise its twelve fields are passed positionally to SubjectResult in this order: class,
     * confidence, left, top, right, bottom, image width and height, cls, area, centerness and the
     * major flag.
     */
    private fun detectWithOCRInner(textBitmap: Bitmap): SubjectResult? {
        // 使用ocr版本进行能力结果返回
        val detResult = ocrClient.detect(textBitmap)
        return detResult?.let {
            SubjectResult(it.getmObjectCls(), it.getmConf(), it.getmLeft(), it.getmTop(),
                it.getmRight(), it.getmBottom(), it.getmImageWidth(), it.getmImageHeight(), it.getmCls(),
                it.getmArea(), it.getmCenterness(), it.ismIsMajor())
        }
    }
}
