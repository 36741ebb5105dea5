// Stand-in for the OS removable-app service (com.oplus.exsystemservice, Android T and later): restores a removed
// system app that the removable-app provider lists, and reports the outcome to the client (1: restored, 0: the
// package is not a removed app).
package com.oplus.exsystemservice.removableapp.service

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.oplus.exsystemservice.removableapp.RemovableAppProvider
import com.oplus.exsystemservice.removableapp.aidl.IRemovableApp
import com.oplus.exsystemservice.removableapp.aidl.IRemovableAppClient

class RemovableAppService : Service() {
    private val binder = object : IRemovableApp.Stub() {
        override fun restoreRemovableApp(packageName: String?, client: IRemovableAppClient?, args: Bundle?) {
            val restored = contentResolver.delete(RemovableAppProvider.URI, "package_name=?", arrayOf(packageName)) > 0
            client?.onRestoreFinished(if (restored) 1 else 0, packageName, null)
        }
    }

    override fun onBind(intent: Intent?): IBinder = binder
}
