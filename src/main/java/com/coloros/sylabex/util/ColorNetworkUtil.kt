package com.coloros.sylabex.util

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import app.util2.Logger
import com.coloros.sylabex.SylaBexApplication

/**
 * 网络状态工具：是否联网、网络类型
 */
class ColorNetworkUtil private constructor() {

    /**
     * 网络状态：0 无网络，1 WLAN，2 移动网络，3 其他
     */
    val netState: Int
        get() = when (networkType()) {
            TYPE_NONE -> 0
            TYPE_WIFI -> 1
            TYPE_MOBILE -> 2
            else -> 3
        }

    @get:JvmName("networkAvailable")
    val isNetworkAvailable: Boolean
        get() = Companion.isNetworkAvailable()

    @get:JvmName("networkConnected")
    val isNetworkConnected: Boolean
        get() = Companion.isNetworkConnected()

    fun isNetworkConnected(): Boolean = Companion.isNetworkConnected()

    fun isColorNetworkAvailable(): Boolean = Companion.isNetworkAvailable()

    companion object {
        private const val TAG = "ColorNetworkUtil"
        private const val TYPE_NONE = "none"
        private const val TYPE_WIFI = "wifi"
        private const val TYPE_MOBILE = "mobile"
        private const val TYPE_ETHERNET = "ethernet"
        private const val TYPE_OTHER = "other"

        @JvmStatic
        val instance: ColorNetworkUtil by lazy { ColorNetworkUtil() }

        private fun capabilities(context: Context): NetworkCapabilities? {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
        }

        private fun networkType(context: Context = SylaBexApplication.getContext()): String {
            val caps = capabilities(context) ?: return TYPE_NONE
            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> TYPE_WIFI
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> TYPE_MOBILE
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> TYPE_ETHERNET
                else -> TYPE_OTHER
            }
        }

        /**
         * 当前有可用的网络连接
         */
        fun isNetworkConnected(): Boolean = networkType() != TYPE_NONE

        @JvmStatic
        fun isNetworkAvailable(): Boolean = isNetworkConnected()

        @JvmStatic
        fun getNetworkType(): String = networkType()

        @JvmStatic
        fun getNetworkName(context: Context): String = networkType(context)

        /**
         * 网络异常页的重试：打开系统的网络设置让用户检查网络
         */
        @JvmStatic
        fun startIdentify(context: Context) {
            try {
                context.startActivity(
                    Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e: Exception) {
                Logger.error(TAG, "startIdentify failed: ${e.message}")
            }
        }
    }
}
