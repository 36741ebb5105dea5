package ocr

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * Finds the OCR service (IOcrService) on the device: the service answering its action.
 */
object OcrUtils {
    private const val ACTION_OCR_SERVICE = "com.coloros.ocrservice.IOcrService"

    /**
     * The explicit intent to bind the OCR service, or null when no installed service answers it.
     */
    @JvmStatic
    fun createOcrIntent(context: Context): Intent? {
        val service = context.packageManager.queryIntentServices(Intent(ACTION_OCR_SERVICE), 0)
            .firstOrNull()?.serviceInfo ?: return null
        return Intent(ACTION_OCR_SERVICE).setClassName(service.packageName, service.name)
    }

    @JvmStatic
    fun getOcrPackageName(context: Context): String? = createOcrIntent(context)?.component?.packageName

    @JvmStatic
    fun isOcrServiceReady(context: Context): Boolean = getOcrPackageName(context) != null

    /** The device's own OCR is the OCR service. */
    @JvmStatic
    fun isBuiltInOcrSupported(context: Context): Boolean = isOcrServiceReady(context)

    /**
     * Whether the OCR service declares the det engine (meta-data supportDetObject).
     */
    @JvmStatic
    fun isDetObjectSupported(context: Context): Boolean {
        val pkg = getOcrPackageName(context) ?: return false
        return context.packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA)
            .metaData?.getBoolean("supportDetObject") ?: false
    }
}
