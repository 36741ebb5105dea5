// Stand-in for the AI-unit SDK's OCR-service client (not served): recognises a picture through the OCR service
// (OcrClient) and turns the service's text regions into OCR items with their boxes and paragraphs.
package com.oplus.aiunit.ocr.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.ocr.result.OCRItem
import com.oplus.aiunit.ocr.result.OCRResult
import com.oplus.aiunit.ocr.result.OcrCompatResult
import com.oplus.aiunit.vision.client.OcrServiceApiOcrClientClosure2
import com.oplus.ocrclient.OcrClient
import com.oplus.ocrservice.OcrResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class OcrServiceApi(context: Context) {
    private val ocrClient: OcrClient by lazy(OcrServiceApiOcrClientClosure2(context))

    /** Blocks until the service answers (10 s at most); null when it fails or does not answer. */
    fun recognize(bitmap: Bitmap, rotation: Int, detOnly: Boolean): OcrCompatResult? {
        val latch = CountDownLatch(1)
        var result: OcrResult? = null
        ocrClient.setListener(object : OcrClient.ResultListener {
            override fun onResult(ocrResult: OcrResult?) {
                result = ocrResult
                latch.countDown()
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                latch.countDown()
            }
        })
        if (!ocrClient.ocr(bitmap, rotation, detOnly)) return null
        latch.await(10, TimeUnit.SECONDS)
        return result?.let { OcrCompatResult(toOcrResult(it), it.mText.orEmpty()) }
    }

    fun shutdown() = ocrClient.shutdown()

    fun toOcrResult(service: OcrResult): OCRResult {
        val boxes = service.mRegions.map { region -> region.mBoundingBox.split(",").map { it.toDouble() }.toDoubleArray() }
        return OCRResult().apply {
            angle = service.mTextAngle
            items = Array(service.mRegions.size) { i ->
                val region = service.mRegions[i]
                OCRItem().apply {
                    itemId = i
                    text = region.mContent.orEmpty()
                    polygon = boxes[i]
                    rect = boxes[i].copyOf()
                    charBoxes = charBoxes(boxes[i], text.length)
                    charBoxesRect = charBoxes.map { it.copyOf() }.toTypedArray()
                    probabilities = DoubleArray(0)
                    paragraphNo = region.mParagraphId
                    paragraphPolygon = bounds(boxes.filterIndexed { j, _ -> service.mRegions[j].mParagraphId == paragraphNo })
                    // each region of the service is one text line
                    isEndOfLine = 1
                }
            }
        }
    }

    /** The line box cut into [count] equal character boxes from left to right. */
    private fun charBoxes(box: DoubleArray, count: Int) = Array(count) { c ->
        val left = box[0] + (box[2] - box[0]) * c / count
        val right = box[0] + (box[2] - box[0]) * (c + 1) / count
        doubleArrayOf(left, box[1], right, box[3], right, box[5], left, box[7])
    }

    /** The four corners of the box holding all [boxes]. */
    private fun bounds(boxes: List<DoubleArray>): DoubleArray {
        val xs = boxes.flatMap { b -> b.filterIndexed { i, _ -> i % 2 == 0 } }
        val ys = boxes.flatMap { b -> b.filterIndexed { i, _ -> i % 2 == 1 } }
        return doubleArrayOf(xs.min(), ys.min(), xs.max(), ys.min(), xs.max(), ys.max(), xs.min(), ys.max())
    }
}
