/*
 * Forwards connection checks to OCarState and decides whether the car app can be used, based on
 * its installed version.
 */
package ocar.state

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import app.utils2.AppUtils
import app.util2.Logger as LogUtils
object OCarStateUtils {

    @JvmStatic
    fun isCarConnected(context: Context): Boolean = OCarState.isCarConnected(context)

    fun isInCarCast(context: Context): Boolean = OCarState.isInCarCast(context)

    /**
     * Returns false when no package info is found. Versions above 13004003, such as 13004004, need
     * both a connection and handoff support; lower versions need only a connection.
     */
    fun isOCarAvailable(context: Context): Boolean {
        val packageName = "com.oplus.ocar"
        return AppUtils.getPackageInfo2(context, packageName)?.run {
            val version = PackageInfoCompat.getLongVersionCode(this)
            val isAvailable = if (version > 13004003L) {
                LogUtils.debug("OCarUtils", "ocar version: $version, call OCarNavigationControl.isSupport")
                isCarConnected(context) && OCarState.isSupportNaviHandoff(context)
            } else {
                LogUtils.debug("OCarUtils", "ocar version: $version, call OCarState.isCarConnected")
                isCarConnected(context)
            }
            isAvailable
        } ?: false
    }

}
