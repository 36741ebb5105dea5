/*
 * Returns the device region code in upper case, using the default locale.
 */
package app.datasource

import device.DeviceInfo
import java.util.Locale

fun getRegionCodeUpper(): String {
    return DeviceInfo.getRegionCode().uppercase(Locale.getDefault())
}
