package device

import java.util.Locale

/** The device values the questionnaire link and the requests' region carry. */
object DeviceInfo {
    @JvmStatic
    fun getOuid(): String = DeviceSystemInfo.ouid

    @JvmStatic
    fun getColorsVersion(): String = DeviceSystemInfo.colorOSVersion

    @JvmStatic
    fun getRegionCode(): String = Locale.getDefault().country
}
