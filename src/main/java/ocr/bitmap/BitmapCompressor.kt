/*
 * Shrinks an OCR input bitmap so it fits a 1088 px width or 1920 px height limit, and converts
 * coordinates between the original and the shrunken image. The constructor logs the size and runs
 * compressBitmap once, which fixes compressScale and scaledBitmap for the object's life.
 * compressedBitmap hands out the image to recognise. scaleRects multiplies boxes by compressScale
 * * readScale, and revertOcrResult divides OCR geometry by the same product. Both methods change
 * their arguments in place.
 */
package ocr.bitmap

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import app.supertext.util.SuperTextLog
import com.oplus.aiunit.ocr.result.OCRItem
import com.oplus.supertext.core.data.OcrResultWrap

class BitmapCompressor(
    val originalBitmap: Bitmap,
    val sourceId: String?,
    isBitmapCompressEnable: Boolean
) {
    companion object {

        private const val TAG = "SuperText." + "BitmapCompressor"

        /**
         * The width limit is tested first, and the height limit only when the width already fits,
         * so only one axis ever decides the scale.
         */
        private const val MAX_COMPRESSED_BITMAP_WIDTH = 1088f
        private const val MAX_COMPRESSED_BITMAP_HEIGHT = 1920f
    }

    /**
     * postRotate applies this after scaling, so any nonzero value makes compressBitmap build a new
     * bitmap even at scale 1.
     */
    private var rotation = 0f
    /**
     * 压缩比
     */
    private var compressScale = 1f

    /**
     * 读取文件比
     */
    private var readScale = 1f
    /**
     * Set by compressBitmap to either the very object passed as originalBitmap or a new scaled
     * copy.
     */
    private var scaledBitmap: Bitmap? = null


    init {
        SuperTextLog.d(TAG, "bitmap size(" + originalBitmap.width + ", " + originalBitmap.height + ")")
        // This init block must stay below the field initializers, or they would reset
        // compressScale and readScale to 1 after the compression had set them.
        compressBitmap(isBitmapCompressEnable)
    }

    /**
     * 压缩图片
     *
     * @param isBitmapCompressEnable 是否压缩图片
     */
    private fun compressBitmap(isBitmapCompressEnable: Boolean) {
        // When compression is off, compressScale stays 1, so the mapping methods scale by
        // readScale alone.
        if (!isBitmapCompressEnable) {
            scaledBitmap = originalBitmap
            SuperTextLog.d(TAG, " bitmap compress is not enable")
            return
        }
        var originalBitmap: Bitmap = originalBitmap
        if (originalBitmap != null) {
            val bitmapWidth: Int = originalBitmap.width
            val bitmapHeight: Int = originalBitmap.height
            SuperTextLog.d(
                TAG,
                "before compress bitmap size(" + bitmapWidth + "," + bitmapHeight + "), read file scaleSize(" + readScale + ")"
            )

            // This starts at 1, so an image within both limits keeps scale 1.
            var compressScale: Float = this.compressScale
            //优先做宽度的压缩
            if (bitmapWidth > MAX_COMPRESSED_BITMAP_WIDTH) {
                // Example: a 2176 px width gives 1088 / 2176 = 0.5 on both axes, so a 2176x4000
                // image becomes 1088x2000, and its height is not checked again.
                compressScale = MAX_COMPRESSED_BITMAP_WIDTH / bitmapWidth
            } else if (bitmapHeight > MAX_COMPRESSED_BITMAP_HEIGHT) {
                // Example: a 1000x3840 image gives 1920 / 3840 = 0.5, which yields 500x1920.
                compressScale = MAX_COMPRESSED_BITMAP_HEIGHT / bitmapHeight
            }

            this.compressScale = compressScale
            // At scale 1 with no rotation, no copy is made, so compressedBitmap returns the
            // caller's own bitmap.
            scaledBitmap = if (this.compressScale == 1f && rotation == 0f) {
                this.compressScale = 1f
                originalBitmap
            } else {
                compressScale = this.compressScale
                val matrix = Matrix()
                matrix.setScale(compressScale, compressScale)
                matrix.postRotate(rotation)
                // filter = true smooths the downscaled pixels. The source region is the full
                // original.
                Bitmap.createBitmap(originalBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true)
            }
            SuperTextLog.d(
                TAG,
                "after compressed bitmap size(" + scaledBitmap?.width
                    .toString() + "," + scaledBitmap?.height + "), compress scaleSize(" + this.compressScale + ')'
            )
        }
    }

    /**
     * 截取小数点前的值
     *
     * @param value 需要处理的值
     * @return 处理结果
     */
    private fun truncate(value: Double): Double {
        // toInt truncates toward zero (12.9 becomes 12 and -3.7 becomes -3) and clamps values
        // outside the Int range.
        return value.toInt().toDouble()
    }

    /**
     * 获取压缩后的原图
     *
     * @return compressed bitmap
     */
    val compressedBitmap: Bitmap
        get() = scaledBitmap ?: Bitmap.createBitmap(0, 0, Bitmap.Config.RGB_565)

    /**
     * 按原图计算框位置
     *
     * @param boxList 原图中的文字框位置
     * @return boxes
     */
    fun scaleRects(boxList: List<RectF>?): List<RectF>? {
        // Example: a scale of 0.5 turns the box (100, 200, 300, 400) into (50, 100, 150, 200),
        // mapping original coordinates onto the compressed image.
        val scale: Float = compressScale * readScale
        SuperTextLog.d(TAG, "scale rect: $scale")
        // At scale 1, or with a null list, nothing changes and the same reference comes back.
        if (scale != 1f && boxList != null) {
            for (rectF in boxList) {
                rectF.left *= scale
                rectF.right *= scale
                rectF.top *= scale
                rectF.bottom *= scale
            }
        }
        return boxList
    }

    /**
     * 识别结果还原整改
     *
     * @param ocrResultWrap 识别结果
     */
    fun revertOcrResult(ocrResultWrap: OcrResultWrap) {
        // This is the inverse of the scaleRects factor: 0.5 becomes 2.0, so x = 543.7 maps to
        // 1087.4 and truncates to 1087. A second call on the same result would scale it again.
        val revertScale = 1 / (compressScale * readScale)
        SuperTextLog.d(TAG, "revert scale ocr result size:($revertScale)")
        // Returns quietly without a result or items, and null entries in items are skipped.
        val ocrResult = ocrResultWrap.ocrResult ?: return
        val items: Array<OCRItem?> = ocrResult.items ?: return
        for (item in items) {
            if (item != null) {
                val probabilities: DoubleArray? = item.probabilities
                if (probabilities != null) {
                    var i = 0
                    for (value in probabilities) {
                        // Probabilities are written back unchanged, because only geometry arrays
                        // are rescaled.
                        item.probabilities[i] = value
                        i++
                    }
                }
            }
            if (item != null) {
                val polygon: DoubleArray? = item.polygon
                if (polygon != null) {
                    var i = 0
                    for (value in polygon) {
                        item.polygon[i] = truncate(value * revertScale)
                        i++
                    }
                }
            }
            // rect gets the same scale-and-truncate treatment as polygon.
            if (item?.rect != null) {
                var i = 0
                for (value in item.rect) {
                    item.rect[i] = truncate(value * revertScale)
                    i++
                }
            }
            if (item != null) {
                // Each non-null inner box array is scaled element by element.
                val charBoxes: Array<DoubleArray?>? = item.charBoxes
                if (charBoxes != null) {
                    var i = 0
                    for (doubles in charBoxes) {
                        if (doubles != null) {
                            var j = 0
                            for (value in doubles) {
                                item.charBoxes[i][j] = truncate(value * revertScale)
                                ++j
                            }
                        }
                        // i advances on null rows too, so writes stay aligned with the charBoxes
                        // index.
                        i++
                    }
                }
            }
            if (item != null) {
                val charBoxesRect: Array<DoubleArray?>? = item.charBoxesRect
                if (charBoxesRect != null) {
                    var i = 0
                    for (doubles in charBoxesRect) {
                        if (doubles != null) {
                            var j = 0
                            for (value in doubles) {
                                // charBoxesRect follows the same row and column walk as charBoxes.
                                item.charBoxesRect[i][j] = truncate(value * revertScale)
                                j++
                            }
                        }
                        i++
                    }
                }
            }
            if (item != null) {
                val paragraphPolygon: DoubleArray? = item.paragraphPolygon
                if (paragraphPolygon != null) {
                    var i = 0
                    for (value in paragraphPolygon) {
                        // The paragraph outline is mapped last, with the same factor and
                        // truncation.
                        item.paragraphPolygon[i] = truncate(value * revertScale)
                        i++
                    }
                }
            }
        }
    }
}
