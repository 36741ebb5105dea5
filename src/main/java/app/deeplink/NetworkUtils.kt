/*
 * Reports whether any network the connectivity service lists is currently connected; a null or
 * empty list, or no connected entry, gives false.
 */
package app.deeplink

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val allNetworkInfo = connectivityManager.allNetworkInfo
        if (allNetworkInfo == null || allNetworkInfo.isEmpty()) {
            return false
        }
        for (networkInfo in allNetworkInfo) {
            if (networkInfo.isConnected) {
                return true
            }
        }
        return false
    }
}
