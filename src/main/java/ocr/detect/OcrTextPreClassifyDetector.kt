/*
 * Frame detector for text pre-classification that shares its h() and r() values with OcrDetector.
 * It also adds a version gate in u() for one model name.
 */
package ocr.detect

import android.content.Context
import com.oplus.aiunit.core.b_2
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.j_2
import app.util2.Logger as LogUtil
import ocr.slot.OcrTextPreClassifyOutputSlot

class OcrTextPreClassifyDetector (context: Context, name: String?) :
    FrameDetector<j_2, OcrTextPreClassifyOutputSlot>(
        context, name
    ) {

    companion object {
        private const val TAG = "OCRTextPreClassifyDetector"
    }

    override fun h()= intArrayOf(1024, 1024, 3072, 3072)

    override fun r() = 143

    /**
     * Only the "ocr_text_classify_super" model needs RensaLia 400003 or newer; any other name defers
     * to the base check.
     */
    override fun u(): Boolean {
        if (c == "ocr_text_classify_super"
            && !b_2.a.d(d, 400003)) {
            LogUtil.w(TAG, "isSupported false. RensaLia version is below 400003!")
            return false
        }
        return super.u()
    }

    override fun p() = OcrTextPreClassifyOutputSlot(this)

    /**
     * Each call returns a new j_2 bound to this detector.
     */
    override fun o(): j_2 {
        val newParam = j_2(this)
        return newParam
    }
}
