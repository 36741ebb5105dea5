/*
 * Turns a bitmap into OCR cards. A null bitmap gives the base class's empty stream; otherwise each
 * recognition result with non-empty text becomes an "ocr" card that carries that result as its
 * data.
 */
package app.datasource

import android.graphics.Bitmap

import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory

import com.coloros.sylabex.util.OcrUtil
import com.oplus.supertext.core.data.OcrResultWrap
import io.reactivex.Observable

class OcrTextDataSource : BaseDataSource<Bitmap?>() {

    override fun getSourceName(): String = "OcrTextDataSource"

    override fun loadData(bitmap: Bitmap?): Observable<CardUIInfo> {
        if (bitmap == null) return getEmptyObservable()

        // Results with empty allText are dropped, so the stream may end without any card.
        return OcrUtil.ocrText(bitmap)
                .filter(OcrTextFilter::hasText)
                .map(OcrResultMapper::toOcrItem)
    }

    /**
     * 只保留识别出文本的结果
     */
    private object OcrTextFilter {
        fun hasText(result: OcrResultWrap): Boolean = result.allText.isNotEmpty()
    }

    /**
     * 将识别结果包装为 ocr 卡片
     */
    private object OcrResultMapper {
        fun toOcrItem(result: OcrResultWrap): CardUIInfo {
            return CardUiFactory.createCard("ocr").apply {
                data = result
            }
        }
    }


}
