/*
 * Watches four system settings (super power saving, children space, focus mode and screen
 * resolution) and invokes one callback whenever any of them changes. registerSettingObservers
 * creates a UriObserver per setting, registers it with the app context's ContentResolver and keeps
 * it in a list. unregisterSettingObservers unregisters every observer in that list and clears it.
 * Calls should be paired, because registering twice without unregistering leaves two observers per
 * setting, each firing the callback.
 */
package app.music

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.util.CommonUtils

class SettingObserverManager {
    private val context: Context = SylaBexApplication.getContext()

    private val observers = mutableListOf<UriObserver>()
    private var onStatusChange: () -> Unit = {}

    companion object

    fun registerSettingObservers(onStatusChange: () -> Unit) {
        this.onStatusChange = onStatusChange
        // 超省电模式
        UriObserver(Settings.System.getUriFor("super_powersave_mode_state"),
            this.onStatusChange)
            .also {
                it.register()
                observers.add(it)
            }

        // 儿童空间
        UriObserver(Settings.Global.getUriFor("children_mode_on"), this.onStatusChange)
            .also {
                it.register()
                observers.add(it)
            }

        // 专注模式
        UriObserver(Settings.Secure.getUriFor("focusmode_switch"), this.onStatusChange)
            .also {
                it.register()
                observers.add(it)
            }

        // The screen resolution key depends on the OS version, so only one of the two keys is
        // observed.
        if (CommonUtils.isOsVersionAtLeast22()) {
            // 屏幕分辨率切换
            UriObserver(Settings.Secure.getUriFor("oplus_customize_screen_resolution_adjust"),
                this.onStatusChange)
                .also {
                    it.register()
                    observers.add(it)
                }
        } else {
            UriObserver(Settings.Secure.getUriFor("coloros_screen_resolution_adjust"),
                this.onStatusChange)
                .also {
                    it.register()
                    observers.add(it)
                }
        }
    }

    fun unregisterSettingObservers() {
        // 释放时将onStatusChange回调重置为空实现
        onStatusChange = {}
        observers.forEach {
            it.unregister()
        }
        observers.clear()
    }

    private inner class UriObserver(private val uri: Uri, changeCallback: () -> Unit) {
        /**
         * The main-looper handler makes the callback run on the main thread. Because register
         * passes false for notifyForDescendants, only changes to this exact URI are reported.
         */
        private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                changeCallback()
            }
        }

        fun register() {
            context.contentResolver.registerContentObserver(uri, false, observer)
        }

        fun unregister() {
            context.contentResolver.unregisterContentObserver(observer)
        }
    }
}
