/*
 * Chooses the next card source from an OCR result. Recognized text is stored in the session and
 * loaded as text cards together with the bundle cards. An image with no text and intent type 4 is
 * marked as a forced image and gets the image cards. Any other result gets no cards.
 */
package app.sylabex

import com.coloros.sylabex.ui.main.DirectIntentData
import com.oplus.supertext.core.data.OcrResultWrap
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class OcrResultMapper(
    private val intentData: DirectIntentData,
    private val bundleCards: Observable<CardUIInfo>,
    private val imageCards: Observable<CardUIInfo>
) : Function<OcrResultWrap, ObservableSource<out Any>> {

    override fun apply(t: OcrResultWrap): ObservableSource<out Any> {
        return if (t.allText.isNotEmpty()) {
            SearchRepository.sessionData.mAiText = t.allText
            SearchRepository.loadTextCardsFrom(true, t.allText, intentData.mAppName, bundleCards)
        } else if (intentData.mType == 4) {
            //没有识别出文字的图片,强制按图片处理
            intentData.mIsForceImage = true
            imageCards
        } else {
            CardUiFactory.emptyCards()
        }
    }
}
