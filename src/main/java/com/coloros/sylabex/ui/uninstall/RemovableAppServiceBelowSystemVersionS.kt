/*
 * Keeps one process-wide binding to a remote removable-app service and asks it to restore a
 * package, reporting failures over the EventBus. bindService binds a fixed component, and when the
 * system calls onServiceConnected the binder is wrapped as IRemovableApp and isConnected becomes
 * true. restoreApp sends a request only while connected, passing this app's package name under
 * "installer" and one shared client stub. That stub stores the outcome in isRestored and posts
 * RestoreFinishedEvent only when the restore did not succeed. Callers must bind and wait for the
 * connection before restoring.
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
import com.coloros.safecenter.removableapp.aidl.IRemovableApp
import com.coloros.safecenter.removableapp.aidl.IRemovableAppClient
import org.greenrobot.eventbus.EventBus

object RemovableAppServiceBelowSystemVersionS {
    private const val TAG = "RemovableAppServiceBelowSystemVersionS"

    /**
     * Set only by the connection callback; restoreApp gates on isConnected and also null-checks
     * this.
     */
    private var remoteService: IRemovableApp? = null

    /**
     * Replaced on every bindService call, so unbindService releases only the latest connection.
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
     * Stays false until the first result arrives and then holds only the latest result, whatever
     * the package.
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
        connection = BelowSystemVersionConnection()
        intent.component = ComponentName(
            "com.coloros.safecenter",
            "com.coloros.safecenter.removableapp.service.RemovableAppService"
        )
        try {
            // BIND_AUTO_CREATE starts the service if it is not running; a thrown error is logged
            // and swallowed, so isConnected stays false.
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
                // Cleared only after a successful unbind, so a second call does nothing and a
                // failed one keeps the reference.
                connection = null
            }
        } catch (e: Throwable) {
            Logger.error(TAG, "unbindService failed : $e")
        }
    }

    class BelowSystemVersionConnection : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Logger.info(TAG, "onServiceConnected")
            RemovableAppServiceBelowSystemVersionS.setRemoteService(IRemovableApp.Stub.asInterface(service))
            RemovableAppServiceBelowSystemVersionS.isConnected = true
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            Logger.info(TAG, "onServiceDisconnected")
            // The remote process went away; the system may call onServiceConnected again once it
            // restarts.
            RemovableAppServiceBelowSystemVersionS.isConnected = false
        }
    }

    /**
     * One stub serves every request, so results for different packages all land in the same
     * isRestored.
     */
    private val clientStub: IRemovableAppClient = RemovableAppClientImpl()

    private class RemovableAppClientImpl : IRemovableAppClient.Stub() {
        // Incoming binder calls run on a binder thread, so default-mode EventBus subscribers run
        // there too.
        override fun onRestoreFinished(resultCode: Int, packageName: String, data: Intent?) {
            // A result code of 1 means the restore succeeded
            isRestored = resultCode == 1
            Logger.info(TAG, "package $packageName restore $isRestored")
            if (!isRestored) {
                Logger.info(TAG, "install failed")
                // A success posts nothing; subscribers hear only about failures.
                EventBus.getDefault().post(RestoreFinishedEvent())
            }
        }
    }

    fun restoreApp(packageName: String) {
        Logger.info(TAG, "isConnected = $isConnected")
        // When not connected, the request is dropped and only the log line shows it.
        if (this.isConnected) {
            try {
                val bundle = Bundle()
                bundle.putString("installer", SylaBexApplication.getSceneObjectFactory().packageName)
                remoteService?.restoreRemovableApp(packageName, clientStub, bundle)
            } catch (remoteException: RemoteException) {
                // Only RemoteException is caught here; any other exception from the call reaches
                // the caller.
                Logger.error(TAG, "restoreApp failed: $remoteException")
            }
        }
    }
}
