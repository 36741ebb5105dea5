/*
 * Converts a cloud OCR response into the local OcrCompatResult form. The companion function
 * rejects any response whose code is not 0. Otherwise it builds an OCRResult holding one OCRItem
 * per cloud item, copying text, angle, id and paragraph number (0 when missing). Four-point shapes
 * are flattened into eight-double x/y arrays, and word confidences are collected in order. The
 * page-level angle is copied last, and the OCRResult is wrapped for return.
 */
package com.oplus.aiunit.ocr.result

import android.graphics.Point
import android.graphics.PointF
import app.util2.Logger as LogUtil
data class OCRCloudResult(val code: Int?, val message: String?, val data: OCRCloudData?) {
    companion object {

        fun toOcrCompatResult(ocrCloudResult: OCRCloudResult?): OcrCompatResult? {
            // Only code 0 counts as success: a null result, a null code or any other code (for
            // example 500) is logged and gives null.
            if (ocrCloudResult?.code == null || ocrCloudResult.code != 0) {
                LogUtil.error("OCRCloudResult", "[toOcrCompatResult] request error, cloudResult.code: ${ocrCloudResult?.code}")
                return null
            }
            val ocrResult = OCRResult()
            // The array is sized to the cloud item count, so null data or null items give an empty
            // array. The loop below then fills every slot by the same index.
            ocrResult.items = arrayOfNulls(ocrCloudResult.data?.items?.size ?: 0)
            ocrCloudResult.data?.items?.forEachIndexed { index, ocrItem ->
                val item = OCRItem()
                item.angle = ocrItem.angle ?: 0
                item.text = ocrItem.text
                item.itemId = ocrItem.image_id ?: 0
                // Four corner points, flattened into x/y pairs for both polygon and rect
                ocrItem.polygon?.takeIf { it.size == 4 }?.let {
                    // Point i lands at indices 2i and 2i+1, so the third point (index 2) fills
                    // slots 4 and 5. Rect gets its own array with the same values. Polygons
                    // without exactly four points leave polygon and rect unset.
                    val polygon = DoubleArray(8)
                    val rect = DoubleArray(8)
                    it.forEachIndexed { pointIndex, point ->
                        polygon[pointIndex * 2] = point.x.toDouble()
                        polygon[pointIndex * 2 + 1] = point.y.toDouble()
                        rect[pointIndex * 2] = point.x.toDouble()
                        rect[pointIndex * 2 + 1] = point.y.toDouble()
                    }
                    item.polygon = polygon
                    item.rect = rect
                }
                // A null or empty charBBox leaves charBoxes unset. Otherwise there is one
                // eight-double row per box, so the row count always equals the box count.
                ocrItem.charBBox?.takeIf { it.isNotEmpty() }?.let {
                    val polygon = Array(it.size) { DoubleArray(8) }
                    val rect = Array(it.size) { DoubleArray(8) }
                    // Boxes without exactly four points are left zero-filled
                    it.forEachIndexed { charIndex, chars ->
                        if (chars.size == 4) {
                            val char = polygon[charIndex]
                            val charRect = rect[charIndex]
                            chars.forEachIndexed { pointIndex, point ->
                                char[2 * pointIndex] = point.x.toDouble()
                                char[2 * pointIndex + 1] = point.y.toDouble()
                                charRect[2 * pointIndex] = point.x.toDouble()
                                charRect[2 * pointIndex + 1] = point.y.toDouble()
                            }
                        }
                    }
                    item.charBoxes = polygon
                    item.charBoxesRect = rect
                }
                item.paragraphNo = ocrItem.paragraphNo ?: 0
                // The paragraph polygon is set only for exactly four points, using the same
                // 2i/2i+1 layout.
                ocrItem.paragraph_polygon?.takeIf { it.size == 4 }?.let {
                    val paragraphPolygon = DoubleArray(8)
                    it.forEachIndexed { pointIndex, point ->
                        paragraphPolygon[2 * pointIndex] = point.x.toDouble()
                        paragraphPolygon[2 * pointIndex + 1] = point.y.toDouble()
                    }
                    item.paragraphPolygon = paragraphPolygon
                }
                // There is one probability per word, kept in word order. A null confidence is
                // stored as 0.0.
                ocrItem.words?.takeIf { it.isNotEmpty() }?.let {
                    item.probabilities = DoubleArray(it.size)
                    it.forEachIndexed { wordIndex, word ->
                        item.probabilities[wordIndex] = (word.confidence ?: 0f).toDouble()
                    }
                }
                ocrResult.items[index] = item
            }
            // The page angle defaults to 0 when data or its angle is missing.
            ocrResult.angle = ocrCloudResult.data?.angle ?: 0
            return OcrCompatResult(ocrResult)
        }
    }
}
