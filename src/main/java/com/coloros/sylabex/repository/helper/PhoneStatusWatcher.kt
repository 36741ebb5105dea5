/*
 * Calls one callback whenever any watched setting changes: the power-save, children-mode,
 * focus-mode and screen-resolution keys. register creates and registers one observer per key, and
 * unregister removes them all. Changes are delivered on the main looper.
 */
package com.coloros.sylabex.repository.helper

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.util.CommonUtils as PackageChecker

class PhoneStatusWatcher {

    companion object

    private val context: Context = SylaBexApplication.appContextProvider.context

    /**
     * Calling register twice without unregister keeps the first set of observers alive, still
     * bound to the first callback.
     */
    private val observers = mutableListOf<SettingObserverWrapper>()
    /**
     * Each wrapper captures the callback it was built with, so reassigning this field does not
     * change what existing observers call.
     */
    private var statusChangeCallback: (() -> Unit) = {}

    fun register(onStatusChange: () -> Unit) {
        this.statusChangeCallback = onStatusChange
        observers.add(SettingObserverWrapper(Settings.System.getUriFor("super_powersave_mode_state"),
            statusChangeCallback).apply { register() })
        observers.add(SettingObserverWrapper(
            Settings.Global.getUriFor("children_mode_on"),
            statusChangeCallback
        ).apply { register() })
        observers.add(SettingObserverWrapper(
            Settings.Secure.getUriFor("focusmode_switch"),
            statusChangeCallback
        ).apply { register() })
        // OS 22 and later watch a different resolution setting key; only one of the two is
        // observed.
        if (!PackageChecker.isOsVersionAtLeast22()) {
            observers.add(SettingObserverWrapper(
                Settings.Secure.getUriFor("coloros_screen_resolution_adjust"),
                statusChangeCallback
            ).apply { register() })
        } else {
            observers.add(SettingObserverWrapper(
                Settings.Secure.getUriFor("oplus_customize_screen_resolution_adjust"),
                statusChangeCallback
            ).apply { register() })
        }
    }

    fun unregister() {
        statusChangeCallback = {}
        observers.forEach {
            it.unregister()
        }
        observers.clear()
    }

    /**
     * Inner so that it can reach the outer context's content resolver.
     */
    private inner class SettingObserverWrapper(private val uri: Uri, changeCallback: () -> Unit) {
        /**
         * The main-looper handler makes the callback run on the main thread whichever thread
         * registered it.
         */
        private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                changeCallback.invoke()
            }
        }

        fun register() {
            // Passing false for descendants means only changes to this exact URI are reported.
            context.contentResolver.registerContentObserver(uri, false, observer)
        }

        fun unregister() {
            context.contentResolver.unregisterContentObserver(observer)
        }
    }
}
