/*
 * Holds a single process-wide binding to a remote removable-app service and uses it to restore
 * packages, announcing failures on the EventBus. bindService targets one fixed component, and the
 * connection callback wraps the binder as IRemovableApp and sets isConnected. restoreApp works
 * only while isConnected is true, sending the package name, a shared client stub and a bundle
 * whose "installer" entry is this app's package name. The stub records each result in isRestored
 * and posts RestoreFinishedEvent on any result other than success. Binding must complete before
 * restoreApp can do anything.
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
import com.oplus.safecenter.removableapp.aidl.IRemovableApp
import com.oplus.safecenter.removableapp.aidl.IRemovableAppClient
import org.greenrobot.eventbus.EventBus

object RemovableAppServiceSystemVersionS {
    private const val TAG = "RemovableAppServiceSystemVersionS"

    /**
     * Written only by the connection callback; restoreApp checks isConnected first and then calls
     * through a safe call.
     */
    private var remoteService: IRemovableApp? = null

    /**
     * Each bindService call overwrites this, and unbindService can release only the current one.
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
     * False until a result comes back; later results overwrite it no matter which package they
     * concern.
     */
    var isRestored: Boolean
        get() = restored
        set(restored) {
            this.restored = restored
        }

    fun setRemoteService(service: IRemovableApp?) {
        remoteService = service
    }

    fun bindService() {
        Logger.info(TAG, "binderService()")
        val intent = Intent()
        connection = SystemVersionSConnection()
        intent.component = ComponentName(
            "com.oplus.safecenter",
            "com.oplus.safecenter.removableapp.service.RemovableAppService"
        )
        try {
            // BIND_AUTO_CREATE creates the service if needed; any throw is logged and swallowed,
            // so isConnected remains false.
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
                // Set to null only after unbinding succeeds, so repeated calls are no-ops and a
                // failed unbind keeps the connection.
                connection = null
            }
        } catch (e: Throwable) {
            Logger.error(TAG, "unbindService failed : $e")
        }
    }

    class SystemVersionSConnection : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Logger.info(TAG, "onServiceConnected")
            RemovableAppServiceSystemVersionS.setRemoteService(IRemovableApp.Stub.asInterface(service))
            RemovableAppServiceSystemVersionS.isConnected =true
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            Logger.info(TAG, "onServiceDisconnected")
            // The remote side died; the system may deliver onServiceConnected again after it
            // restarts.
            RemovableAppServiceSystemVersionS.isConnected =false
        }
    }

    /**
     * A single stub answers for every restore request, so concurrent requests share one isRestored
     * value.
     */
    private val clientStub: IRemovableAppClient = RemovableAppClientImpl()

    private class RemovableAppClientImpl : IRemovableAppClient.Stub() {
        // Incoming binder calls run on a binder thread, so default-mode EventBus subscribers also
        // run there.
        override fun onRestoreFinished(resultCode: Int, packageName: String, data: Intent?) {
            // A result code of 1 means the restore succeeded
            isRestored = resultCode == 1
            Logger.info(TAG, "package $packageName restore $isRestored")
            if (!isRestored) {
                Logger.info(TAG, "install failed")
                // Success sends no event; only a failed result reaches subscribers.
                EventBus.getDefault().post(RestoreFinishedEvent())
            }
        }
    }

    fun restoreApp(packageName: String) {
        Logger.info(TAG, "isConnected = $isConnected")
        // If not yet connected, the request is silently skipped apart from the log.
        if (this.isConnected) {
            try {
                val bundle = Bundle()
                bundle.putString("installer", SylaBexApplication.getSceneObjectFactory().packageName)
                remoteService?.restoreRemovableApp(packageName, clientStub, bundle)
            } catch (remoteException: RemoteException) {
                // Only RemoteException is caught; other exceptions from the call propagate.
                Logger.error(TAG, "restoreApp failed: $remoteException")
            }
        }
    }
}
