/*
 * Returns the app's version code by asking the package manager about the context's own package,
 * looking it up anew on every call.
 */
package com.oplus.nearx.cloudconfig.device

import app.util2.Logger as LogUtil
internal class DeviceInfoVersionCodeClosure2(private val deviceInfo: DeviceInfo) : () -> Int {
    override fun invoke() = readVersionCode()

    private fun readVersionCode(): Int {
        return try {
            deviceInfo.context.packageManager.getPackageInfo(
                deviceInfo.context.packageName, 0
            ).versionCode
        } catch (th: Throwable) {
            LogUtil.e(DeviceInfo.tag(), "getVersionCode--Exception")
            0
        }
    }

}
