/*
 * Chooses the next card stream from an OCR result. Recognised text is stored in repository state
 * and sent into the OCR flow together with the app name and the text source. With no text, a type
 * 4 intent is flagged as forced-image and switched to the image source. Any other case gets the
 * empty observable.
 */
package com.coloros.sylabex.repository

import app.sylabex.CardUIInfo
import com.coloros.sylabex.ui.main.DirectIntentData
import com.oplus.supertext.core.data.OcrResultWrap
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

internal class OcrResultMapper(
    private val data: DirectIntentData,
    private val textSource: Observable<CardUIInfo>,
    private val forcedImageSource: Observable<CardUIInfo>
) : Function<OcrResultWrap, ObservableSource<out Any?>> {
    override fun apply(ocrResultWrap: OcrResultWrap): ObservableSource<out Any?> {
        return if (ocrResultWrap.allText.isNotEmpty()) {
            Repository.state().mAiText = ocrResultWrap.allText
            Repository.buildOcrFlow(
                true,
                ocrResultWrap.allText,
                data.mAppName,
                textSource
            )
        } else if (data.mType == 4) {
            data.mIsForceImage = true
            forcedImageSource
        } else {
            CardTemplateRegistry.emptyObservable()
        }
    }
}
