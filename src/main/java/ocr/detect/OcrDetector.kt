/*
 * Runs OCR through the FrameDetector base, with j_2 input slots and OcrOutputSlot output, and adds
 * detector-specific settings. An OCR type set through setOcrType is written into the Bundle built
 * by s(). Before passing each call on, w() checks the first frame's format against isRgbSupported.
 * OcrParameters packs three performance values into a ParamPackage and can be created only through
 * its Builder.
 */
package ocr.detect

import android.content.Context
import android.os.Bundle
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.FrameUnit
import com.oplus.aiunit.core.ParamPackage
import com.oplus.aiunit.core.b_2
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.j_2
import com.oplus.aiunit.core.base.k_2
import com.oplus.aiunit.core.data.c_2
import com.oplus.aiunit.core.common.ErrorCode
import common.ImageFormatType
import app.util2.Logger as LogUtil
import ocr.slot.OcrOutputSlot

class OcrDetector(context: Context, name: String?) :
    FrameDetector<j_2, OcrOutputSlot>(
        context, name
    ) {

    companion object {
        private const val TAG = "OcrDetector"
    }

    /**
     * Starts at 0 and is read each time s() builds a Bundle, so setOcrType affects only later
     * bundles.
     */
    private var ocrType: Int

    init {
        ocrType = 0
    }

    /**
     * Same fixed values as OcrTextPreClassifyDetector.h().
     */
    override fun h() = intArrayOf(1024, 1024, 3072, 3072)

    override fun r() = 143

    /**
     * Each call creates a new output slot bound to this detector.
     */
    override fun p() = OcrOutputSlot(this)

    // RGB frames need RensaLia version 400003 or newer
    fun isRgbSupported(): Boolean {
        // Evaluated again on every call, with field d and the threshold 400003.
        return b_2.a.d(d, 400003)
    }

    fun setOcrType(type: Int) {
        ocrType = type
    }

    override fun s(): Bundle {
        // Adds the type on top of whatever the base Bundle already holds.
        return super.s().apply {
            putInt("ai::key::ocr::ocr_type", ocrType)
        }
    }

    /**
     * Only the first frame unit is checked. An RGB frame on an older RensaLia gets an error code,
     * but the base call still runs with the same package.
     */
    override fun w(iSlot: j_2, oSlot: k_2, framePackage: FramePackage) {
        // A missing first unit skips the check.
        val unit: FrameUnit? = iSlot.h(0)
        if (unit != null && unit.imageFormat == ImageFormatType.RGB.value() && !isRgbSupported()) {
            LogUtil.w(TAG, "ocr for format rgb not support on current RensaLia!")
            framePackage.setErrorCode(ErrorCode.kErrorRensaLiaVersionNotSupported)
        }
        super.w(iSlot, oSlot, framePackage)
    }

    /**
     * The private constructor leaves Builder as the only way to create instances.
     */
    class OcrParameters private constructor(
        private val performanceDetection: Int,
        private val performanceRecognition: Int,
        private val performanceAr: Int
    ): c_2() {

        /**
         * Each call builds a new package with all three values under the keys from the companion.
         */
        override fun a(): ParamPackage {
            return ParamPackage().apply {
                setParam(OCR_DETECTION_PERFORMANCE, performanceDetection)
                setParam(OCR_RECOGNITION_PERFORMANCE, performanceRecognition)
                setParam(OCR_AR_PERFORMANCE, performanceAr)
            }
        }

        /**
         * Two instances are equal exactly when all three values match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OcrParameters) return false
            if (performanceDetection != other.performanceDetection) return false
            if (performanceRecognition != other.performanceRecognition) return false
            if (performanceAr != other.performanceAr) return false
            return true
        }

        /**
         * Combines the values with a factor of 31; the Builder defaults (1, 0, 0) give 1, then 31,
         * then 961.
         */
        override fun hashCode(): Int {
            var result = performanceDetection.hashCode()
            result = 31 * result + performanceRecognition.hashCode()
            result = 31 * result + performanceAr.hashCode()
            return result
        }

        override fun toString(): String {
            return ("OcrParameters[performanceDetection: $performanceDetection, performanceRecognition: "
                    + "$performanceRecognition, performanceAR: $performanceAr, ]")
        }

        /**
         * Defaults are detection 1, recognition 0 and AR 0; with no AR setter, built instances
         * always carry AR 0. The setters return Unit, so calls cannot be chained.
         */
        class Builder {

            private var performanceDetection: Int = 1
            private var performanceRecognition: Int = 0
            private var performanceAr: Int = 0

            fun setPerformanceDetection(performanceDetection: Int) {
                this.performanceDetection = performanceDetection
            }

            fun setPerformanceRecognition(performanceRecognition: Int){
                this.performanceRecognition = performanceRecognition
            }

            /**
             * Later setter calls do not affect instances already built.
             */
            fun build(): OcrParameters {
                return OcrParameters(performanceDetection, performanceRecognition, performanceAr)
            }
        }

        companion object {
            private const val OCR_DETECTION_PERFORMANCE = "package::parameters_performance::ocr_detection"
            private const val OCR_RECOGNITION_PERFORMANCE = "package::parameters_performance::ocr_recognition"
            private const val OCR_AR_PERFORMANCE = "package::parameters_performance::ocr_ar"
        }
    }
}
