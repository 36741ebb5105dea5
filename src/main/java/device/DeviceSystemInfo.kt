package device

import android.os.Build
import android.provider.Settings
import com.coloros.sylabex.SylaBexApplication
import com.heytap.addon.os.OplusBuild
import java.util.Locale

/**
 * What the device tells about itself for the servers' requests: model, OS and ROM versions, brand,
 * language, region and the open ids (empty without an account).
 */
object DeviceSystemInfo {
    val ouid: String get() = ""

    val oaid: String get() = ""

    val aaid: String get() = ""

    val deviceModel: String get() = Build.MODEL

    val androidVersion: String get() = Build.VERSION.RELEASE

    val majorVersion: String get() = OplusBuild.getOplusOSVERSION().toString()

    val colorOSVersion: String get() = OplusBuild.getOplusOSVERSION().toString()

    val romBrand: String get() = Build.BRAND

    @JvmStatic
    fun getBrandType(): String = Build.BRAND.lowercase(Locale.ROOT)

    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    @JvmStatic
    fun getDeviceId(): String =
        Settings.Secure.getString(SylaBexApplication.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
