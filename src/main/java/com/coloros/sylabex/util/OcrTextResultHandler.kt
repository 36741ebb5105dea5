/*
 * Adapts a one-shot OCR text callback to an Rx emitter. Non-empty text is wrapped, cached and
 * emitted, while empty text emits an empty result wrapper. The stream then completes either way,
 * so each handler serves exactly one result.
 */
package com.coloros.sylabex.util

import com.oplus.aiunit.ocr.result.OCRResult
import com.oplus.supertext.core.data.OcrResultWrap
import io.reactivex.ObservableEmitter

internal class OcrTextResultHandler(
    private val emitter: ObservableEmitter<OcrResultWrap>,
) : (String) -> Unit {
    override fun invoke(allText: String) {
        if (allText.isNotEmpty()) {
            val ocrResultWrap = OcrResultWrap(OCRResult(allText), allText, 1)
            OcrUtil.cacheOcrResult(ocrResultWrap)
            emitter.onNext(ocrResultWrap)
        } else {
            emitter.onNext(OcrResultWrap(OCRResult(), 0))
        }
        emitter.onComplete()
    }
}
