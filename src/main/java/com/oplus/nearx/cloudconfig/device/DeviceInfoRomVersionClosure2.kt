/*
 * Reads the system property named by deviceInfo.romVersionKey on each call, passing an empty
 * string as the fallback.
 */
package com.oplus.nearx.cloudconfig.device

internal class DeviceInfoRomVersionClosure2(private val deviceInfo: DeviceInfo) : () -> String {
    override fun invoke() = SystemProperty.instance.get(deviceInfo.romVersionKey, "")
}
