/*
 * Decides whether OCR is available: offline OCR through the AI unit feature or a ready OCR service
 * suffices on its own, otherwise the device must pass AiUnitManager's check and report built-in
 * OCR.
 */
package ocr.util

import android.content.Context
import com.oplus.aiunit.core.AiUnitManager
import com.oplus.aiunit.core.AiUnitManager as DeviceUtil
import ocr.OcrUtils

object OcrSupportChecker {

    /**
     * && binds tighter than ||, and DeviceUtil is an alias for AiUnitManager.
     */
    @JvmStatic
    fun isOcrSupported(context: Context): Boolean =
        isOfflineOcrEnabled(context) || DeviceUtil.isDeviceSupported(context) && isDeviceOcrSupported(context)

    @JvmStatic
    fun isOfflineOcrEnabled(context: Context): Boolean =
        AiUnitManager.isSupported(context, "offline_ocr")
                || OcrUtils.isOcrServiceReady(context)

    @JvmStatic
    fun isDeviceOcrSupported(context: Context): Boolean = OcrUtils.isBuiltInOcrSupported(context)

}
