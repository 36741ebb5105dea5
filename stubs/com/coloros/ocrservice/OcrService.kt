// Stand-in for the OCR-service app (package com.coloros.ocrservice): the service OcrClient binds, serving the
// IOcrService AIDL. Its OCR engine recognises the picture through TesseractOcr; the paddle engine (text-area
// prediction) answers with the whole picture; the det engine answers the picture's main subject (stubs.vision.SubjectFinder);
// no classify engine is offered.
package com.coloros.ocrservice

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.os.IBinder
import com.oplus.ocrservice.OcrResult
import com.oplus.ocrservice.PaddleResult
import com.oplus.ocrservice.DetResult
import stubs.vision.SubjectFinder
import kotlin.concurrent.thread

class OcrService : Service() {

    private val service = object : IOcrService.Stub() {
        override fun generateOcrEngine(name: String?): IOcrEngine = ocrEngine
        override fun generatePaddleEngine(name: String?): IPaddleEngine = paddleEngine
        override fun generateClassifyEngine(name: String?): IClassifyEngine? = null
        override fun generateDetEnginge(name: String?): IDetEngine = detEngine
        override fun getEngines(): List<String> = listOf("tesseract")
    }

    private val ocrEngine = object : IOcrEngine.Stub() {
        override fun ocr(bitmap: Bitmap, mode: Int, autoCrop: Boolean, observer: IOcrObserver) {
            // one-way call: the engine answers on its own thread
            thread(name = "ocr-engine") {
                val result = try {
                    toOcrResult(TesseractOcr.recognize(bitmap))
                } catch (e: Exception) {
                    observer.onError(-1, e.toString())
                    return@thread
                }
                observer.onResult(result)
            }
        }

        override fun ocrWithPriority(bitmap: Bitmap, mode: Int, autoCrop: Boolean, observer: IOcrObserver) =
            ocr(bitmap, mode, autoCrop, observer)
    }

    private val paddleEngine = object : IPaddleEngine.Stub() {
        override fun predictImageBlocking(bitmap: Bitmap): PaddleResult = PaddleResult().apply {
            mResultRectF = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            mImageWidth = bitmap.width
            mImageHeight = bitmap.height
        }

        override fun predictImage(bitmap: Bitmap, observer: IPaddleObserver) = observer.onResult(predictImageBlocking(bitmap))
        override fun predictImagePath(path: String, observer: IPaddleObserver) = observer.onResult(predictImagePathBlocking(path))
        override fun predictImagePathBlocking(path: String) = predictImageBlocking(BitmapFactory.decodeFile(path))
    }

    private val detEngine = object : IDetEngine.Stub() {
        /** Nothing found: class -1 with an empty box. */
        override fun predictImageBlocking(bitmap: Bitmap): DetResult = DetResult().apply {
            val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
            val subject = SubjectFinder.find(pixels, bitmap.width, bitmap.height)
            objectCls = subject?.superClass ?: -1
            cls = objectCls
            subject?.paddedBox()?.let { box -> left = box[0].toFloat(); top = box[1].toFloat(); right = box[2].toFloat(); bottom = box[3].toFloat() }
            conf = subject?.fill ?: 0f
            isMajor = subject != null
            imageWidth = bitmap.width
            imageHeight = bitmap.height
        }
    }

    override fun onBind(intent: Intent?): IBinder = service

    companion object {
        fun toOcrResult(lines: List<TesseractOcr.Line>) = OcrResult().apply {
            mText = lines.joinToString("\n") { it.text }
            mRegions = lines.map { line ->
                OcrResult.OcrRegion().apply {
                    mBoundingBox = corners(line.box).joinToString(",")
                    mContent = line.text
                    mParagraphId = line.paragraph
                }
            }
        }

        /** The four corners of a box, clockwise from top-left: x0, y0, x1, y1, x2, y2, x3, y3. */
        fun corners(r: Rect) = intArrayOf(r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom)
    }
}
