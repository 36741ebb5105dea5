package vision.compat

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.core.BaseClient
import com.oplus.aiunit.core.base.PictureInputSlot
import com.oplus.aiunit.vision.slot.picture.DetectionResultSlot
import com.oplus.ocrclient.OcrClient
import app.detector.ClassifyDetector
import ocr.OcrUtils
import subject.DetectionResult

class SubjectCompatClient(context: Context) :
    BaseClient<PictureInputSlot, DetectionResultSlot>(
        context,
        ClassifyDetector(context),
        "SubjectCompatClient"
    ) {
    private val mOcrClient = lazy {
        OcrClient.getInstance().apply {
            init(context)
            // Passes 8 ORed with the allowed types so bits already set are kept, or just 8 when they are
            // -1. For example, 1 gives 9.
            setAllowedEngineTypes(if (getAllowedEngineTypes() != -1) 8 or getAllowedEngineTypes() else 8)
        }
    }
    /**
     * This is checked once at construction, so a later change in support is not seen by this
     * instance.
     */
    private val ocrAvailable = OcrUtils.isDetObjectSupported(context)

    fun detectSubject(
        bitmap: Bitmap,
        useClient: Boolean = true,
        flag: Boolean = false
    ): DetectionResult? {
        // When isAvailable() is true, the result of runTask() is returned even if it is null. The client path runs
        // only otherwise.
        return if (isAvailable()) {
            runTask(object : BaseClient.Task<DetectionResult> {
                override fun run(): DetectionResult? {
                    val bIn = getDetector().createInputSlot() as PictureInputSlot
                    val bOut = getDetector().createOutputSlot() as DetectionResultSlot
                    // A nonzero return from setPicture() means the bitmap was refused, so the result is
                    // null and process() is not called.
                    return if (bIn.setPicture(bitmap, flag) == 0) {
                        getDetector().process(bIn, bOut)
                        bOut.parseDetection()
                    } else null
                }
            })
        } else {
            if (useClient && ocrAvailable) {
                // A null from predictDetBlocking() gives a null DetectionResult.
                mOcrClient.value.predictDetBlocking(bitmap)?.run {
                    // The arguments are positional, so their order must match the DetectionResult
                    // constructor parameter order exactly.
                    DetectionResult(
                        this.getmObjectCls(),
                        this.getmConf(),
                        this.getmLeft(),
                        this.getmTop(),
                        this.getmRight(),
                        this.getmBottom(),
                        this.getmImageWidth(),
                        this.getmImageHeight(),
                        this.getmCls(),
                        this.getmArea(),
                        this.getmCenterness(),
                        this.ismIsMajor()
                    )
                }
            } else {
                null
            }
        }
    }

    companion object
}
