/*
 * Decides whether OCR can be used. It is true when an offline module is present; otherwise the
 * device must be supported and the OCR model check must pass.
 */
package ocr2

import android.content.Context
import com.oplus.aiunit.core.AiUnitManager
import ocr.OcrUtils
import timing.DeviceUtil

object OcrSupportChecker {
    /**
     * 是否支持Ocr
     */
    @JvmStatic
    fun isOcrAvailable(context: Context): Boolean {
        return hasOfflineOcr(context) || (
                DeviceUtil.isSupportedDevice(context) && hasOcrModel(context)
                )
    }

    /**
     * 是否有离线OCR模块
     */
    @JvmStatic
    fun hasOfflineOcr(context: Context):Boolean {
        // Either the offline_ocr unit or a ready OCR service is enough.
        return AiUnitManager.isSupported(context, "offline_ocr") || OcrUtils.isOcrServiceReady(context)
    }

    /**
     * 是否支持Ocr模型
     */
    @JvmStatic
    fun hasOcrModel(context: Context): Boolean {
        return OcrUtils.isOplusOcrSupported(context)
    }
}
