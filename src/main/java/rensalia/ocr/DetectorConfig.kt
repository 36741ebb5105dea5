/*
 * Configures an OCR frame detector for the AI unit framework. Callers set an OCR type, a detect
 * level and optional detection options on one instance. getExtras sends the type and level with
 * the detector's requirements, while process writes the option values into the input slot for each
 * frame before handing off to the base class. For an RGB first frame, process checks whether RGB
 * is supported and, if it is not, records an error code on the frame package. OcrParameters, built
 * through its builder, turns three performance levels into a ParamPackage and compares by value.
 */
package rensalia.ocr

import ai.feature.OcrOutputSlot
import android.content.Context
import android.os.Bundle
import com.oplus.aiunit.core.AiUnitManager
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.ParamPackage
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.InputSlot
import com.oplus.aiunit.core.base.OutputSlot
import com.oplus.aiunit.core.data.ParamsBundle
import com.oplus.aiunit.core.common.ErrorCode
import com.oplus.aiunit.core.common.ImageFormat
import app.util2.Logger as LogUtil
class DetectorConfig(context: Context, featureName: String?)
    : FrameDetector<InputSlot, OcrOutputSlot>(context, featureName)
{

    /**
     * Each output slot is an OcrOutputSlot bound to this detector.
     */
    override fun createOutputSlot(): OcrOutputSlot = OcrOutputSlot(this)

    /**
     * Stays 0 until setOcrType is called; getExtras reads it when it builds the bundle.
     */
    private var ocrType: Int = 0

    /**
     * Stays 0 until setDetectLevel is called; getExtras reads it together with ocrType.
     */
    private var detectLevel: Int = 0

    /**
     * While this is null, process writes no option parameters.
     */
    private var detectOptions: DetectOptions? = null

    /**
     * Query whether the ocr detector supports RGB(for rgb images)
     */
    fun isRgbSupported(): Boolean {
        // The support query runs again on every call, so each RGB frame passed to process triggers
        // a fresh check.
        return AiUnitManager.isSupported(mContext, 400003)
    }

    /**
     * Config ocr type for the Ocr Detector.
     */
    fun setOcrType(type: Int) {
        this.ocrType = type
    }

    /**
     * Config the detect level, sent with the requirements.
     */
    fun setDetectLevel(level: Int) {
        this.detectLevel = level
    }

    /**
     * Config the detect options, sent with each request.
     */
    fun setDetectOptions(options: DetectOptions) {
        this.detectOptions = options
    }

    override fun getSizeLimits(): IntArray {
        // These limits are fixed and do not depend on the configured type, level or options.
        return intArrayOf(1024, 1024, 3072, 3072)
    }

    override fun getExtras(): Bundle {
        // Starts from the base class's bundle so its entries stay in place; entries with the same
        // keys are overwritten by the two below.
        val requirementBundle = super.getExtras()
        requirementBundle.putInt("ai::key::ocr::ocr_type", ocrType)
        requirementBundle.putInt("ai::key::ocr::detect_level", detectLevel)
        return requirementBundle
    }

    override fun process(iSlot: InputSlot, oSlot: OutputSlot, framePackage: FramePackage) {
        // Only the frame unit at index 0 is checked; if it is absent, the RGB check is skipped.
        iSlot.getFrameUnit(0)?.let {
            if (it.imageFormat == ImageFormat.RGB.value()) {
                if (!isRgbSupported()) {
                    LogUtil.w(TAG, "ocr for format rgb not support on current RensaLia!")
                    framePackage.setErrorCode(ErrorCode.kErrorRensaLiaVersionNotSupported)
                }
            }
        }
        // The current options are written again on every call, so a later setDetectOptions call
        // affects the frames that follow it.
        detectOptions?.let {
            iSlot.setParam("ai::key::ocr::upsampling", it.upsampling)
            iSlot.setParam("ai::key::ocr::super_resolution", it.superResolution)
            iSlot.setParam("ai::key::ocr::rotation_correction", it.rotationCorrection)
        }
        // Called last, so the base processing sees the option parameters already set on the input
        // slot.
        super.process(iSlot, oSlot, framePackage)
    }

    /**
     * Image corrections the unit applies before detection; each is on (1) unless set to 0.
     */
    class DetectOptions private constructor(val upsampling: Int, val superResolution: Int, val rotationCorrection: Int) {
        /**
         * All three values default to 1. build copies the current values, so later setter calls do
         * not change options that were already built.
         */
        class Builder {
            private var upsampling: Int = 1
            private var superResolution: Int = 1
            private var rotationCorrection: Int = 1

            fun setUpsampling(upsampling: Int) {
                this.upsampling = upsampling
            }

            fun setSuperResolution(superResolution: Int) {
                this.superResolution = superResolution
            }

            fun setRotationCorrection(rotationCorrection: Int) {
                this.rotationCorrection = rotationCorrection
            }

            fun build(): DetectOptions = DetectOptions(upsampling, superResolution, rotationCorrection)
        }
    }

    companion object {
        private const val TAG = "OcrDetector"
    }

/**
 * Holds three immutable performance levels and can only be created through OcrParametersBuilder.
 */
class OcrParameters private constructor(
    private val performanceDetection: Int,
    private val performanceRecognition: Int,
    private val performanceAr: Int
) : ParamsBundle() {

    override fun toParamPackage(): ParamPackage {
        return ParamPackage().apply {
            // Each level goes under its own key in the package::parameters_performance namespace.
            setParam("package::parameters_performance::ocr_detection", performanceDetection)
            setParam("package::parameters_performance::ocr_recognition", performanceRecognition)
            setParam("package::parameters_performance::ocr_ar", performanceAr)
        }
    }

    /**
     * Two instances are equal when all three levels match, which is consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OcrParameters) return false
        if (performanceDetection != other.performanceDetection) return false
        if (performanceRecognition != other.performanceRecognition) return false
        return performanceAr == other.performanceAr
    }

    override fun hashCode(): Int {
        // Example: the builder defaults (1, 0, 0) give 1, then 31*1+0 = 31, then 31*31+0 = 961.
        var result = performanceDetection.hashCode()
        result = 31 * result + performanceRecognition.hashCode()
        result = 31 * result + performanceAr.hashCode()
        return result
    }

    override fun toString(): String {
        return "OcrParameters[performanceDetection: $performanceDetection, performanceRecognition: $performanceRecognition, " +
            "performanceAR: $performanceAr, ]"
    }

    /**
     * Class to build decector parameters.
     *
     */
    class OcrParametersBuilder {
        /**
         * Detection defaults to 1, while recognition and AR default to 0 unless they are set.
         */
        private var performanceDetection: Int = 1
        private var performanceRecognition: Int = 0
        private var performanceAr: Int = 0

        /**
         * Set the inference performance for ocr detection.
         *
         * @param performanceDetection The performance level for ocr detection.
         */
        fun setPerformanceDetection(performanceDetection: Int) {
            this.performanceDetection = performanceDetection
        }

        /**
         * Set the inference performance for ocr recognition.
         *
         * @param performanceRecognition The performance level for ocr recognition.
         */
        fun setPerformanceRecognition(performanceRecognition: Int) {
            this.performanceRecognition = performanceRecognition
        }

        /**
         * Set the inference performance for OCR AR.
         *
         * @param performanceAr The performance level for OCR AR.
         */
        fun setPerformanceAr(performanceAr: Int) {
            this.performanceAr = performanceAr
        }

        /**
         * Build OCR parameters.
         */
        fun build(): OcrParameters = OcrParameters(performanceDetection, performanceRecognition,
                performanceAr)
    }
}
}
