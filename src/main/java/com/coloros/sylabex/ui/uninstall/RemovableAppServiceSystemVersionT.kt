/*
 * Binds once per process to a remote removable-app service and requests package restores through
 * it, posting an EventBus event when a restore fails. bindService points an intent at a fixed
 * component, and when connected the binder is turned into an IRemovableApp proxy and isConnected
 * goes true. restoreApp acts only while connected and sends a bundle naming this app as
 * "installer" together with one shared client stub. The stub writes the outcome to isRestored and
 * posts RestoreFinishedEvent when the result is not success. The service must be bound and
 * connected before restoreApp has any effect.
 */
package com.coloros.sylabex.ui.uninstall

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import app.util2.Logger
import app.util2.RestoreFinishedEvent
import com.coloros.sylabex.SylaBexApplication
import com.oplus.exsystemservice.removableapp.aidl.IRemovableApp
import com.oplus.exsystemservice.removableapp.aidl.IRemovableAppClient
import org.greenrobot.eventbus.EventBus

object RemovableAppServiceSystemVersionT {
    private const val TAG = "RemovableAppServiceSystemVersionT"

    /**
     * Assigned only from onServiceConnected; restoreApp relies on isConnected and a safe call
     * instead of clearing this.
     */
    private var remoteService: IRemovableApp? = null

    /**
     * Overwritten by each bindService call, so only the most recent connection can be unbound.
     */
    private var connection: ServiceConnection? = null

    private var connected: Boolean = false

    var isConnected: Boolean
        get() = connected
        set(connected) {
            this.connected = connected
        }

    private var restored: Boolean = false

    /**
     * Starts false and holds only the most recent result, across all packages.
     */
    var isRestored: Boolean
        get() = restored
        set(restored) {
            this.restored = restored
        }
    fun  setRemoteService(service: IRemovableApp?) {
        remoteService = service
    }

    fun bindService() {
        Logger.info(TAG, "binderService()")
        val intent = Intent()
        connection = SystemVersionTConnection()
        intent.component = ComponentName(
            "com.oplus.exsystemservice",
            "com.oplus.exsystemservice.removableapp.service.RemovableAppService"
        )
        try {
            // BIND_AUTO_CREATE starts the service on demand; any throw is logged and dropped,
            // leaving isConnected false.
            SylaBexApplication.getSceneObjectFactory().bindService(intent, connection!!, Context.BIND_AUTO_CREATE)
        } catch (e: Throwable) {
            Logger.error(TAG, "binderService failed : $e")
        }
    }

    fun unbindService() {
        Logger.info(TAG, "unbindService()")
        try {
            connection?.let {
                SylaBexApplication.getSceneObjectFactory().unbindService(it)
                // Nulled only after a successful unbind, so a second call skips it and a failed
                // one keeps the reference.
                connection = null
            }
        } catch (e: Throwable) {
            Logger.error(TAG, "unbindService failed : $e")
        }
    }

    class SystemVersionTConnection : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Logger.info(TAG, "onServiceConnected")
            RemovableAppServiceSystemVersionT.setRemoteService(IRemovableApp.Stub.asInterface(service))
            RemovableAppServiceSystemVersionT.isConnected = true
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            Logger.info(TAG, "onServiceDisconnected")
            // The service process is gone; the system may reconnect later and call
            // onServiceConnected again.
            RemovableAppServiceSystemVersionT.isConnected = false
        }
    }

    /**
     * Shared by all restore requests, so every result updates the same isRestored field.
     */
    private val clientStub: IRemovableAppClient = RemovableAppClientImpl()

    private class RemovableAppClientImpl : IRemovableAppClient.Stub() {
        // Incoming binder calls run on a binder thread, so EventBus subscribers in default mode
        // run on that thread as well.
        override fun onRestoreFinished(resultCode: Int, packageName: String, data: Intent?) {
            // A result code of 1 means the restore succeeded
            isRestored = resultCode == 1
            Logger.info(TAG, "package $packageName restore $isRestored")
            if (!isRestored) {
                Logger.info(TAG, "install failed")
                // A successful restore posts nothing; only failures are announced.
                EventBus.getDefault().post(RestoreFinishedEvent())
            }
        }
    }

    fun restoreApp(packageName: String) {
        Logger.info(TAG, "isConnected = $isConnected")
        // Without a connection the request is dropped, and only the log line records it.
        if (this.isConnected) {
            try {
                val bundle = Bundle()
                bundle.putString("installer", SylaBexApplication.getSceneObjectFactory().packageName)
                remoteService?.restoreRemovableApp(packageName, clientStub, bundle)
            } catch (remoteException: RemoteException) {
                // Only RemoteException is caught; any other exception reaches the caller.
                Logger.error(TAG, "restoreApp failed: $remoteException")
            }
        }
    }
}
