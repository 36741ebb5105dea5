/*
 * Wraps recognized text into an OcrResultWrap and pushes exactly one item to the emitter before
 * completing it.
 */
package com.coloros.sylabex.util

import com.oplus.aiunit.ocr.result.OCRResult
import com.oplus.supertext.core.data.OcrResultWrap

/**
 * 将识别出的文本包装后发送给 emitter
 */
internal class OCRUtilOcrTextBySuperTextClosure2x1x2(private val emitter: kd.i_2<OcrResultWrap>) : Function1<String, Unit> {
    operator override fun invoke(allText: String) {
        // Only non-empty text is stored through OCRUtil.setOcrResultWrap; empty text emits a wrap
        // around an empty OCRResult instead.
        if (allText.length > 0) {
            val wrap = OcrResultWrap(OCRResult(allText), allText, 1)
            OCRUtil.setOcrResultWrap(wrap)
            emitter.onNext(wrap)
        } else {
            emitter.onNext(OcrResultWrap(OCRResult(), 0))
        }
        emitter.onComplete()
    }
}
