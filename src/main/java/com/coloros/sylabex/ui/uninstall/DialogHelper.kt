/*
 * Recovers a calendar or clock package that the system lists as removed. A provider query on an IO
 * coroutine looks for the package, then binds the removable-app service that fits the OS level
 * and, 100 ms later if it is connected, shows a need-install dialog. startInstallCheck shows an
 * installing dialog and checks the three services' restored flag up to three times, 2 s apart. It
 * ends in a success message and a relaunch of the stored intent, or in a reinstall dialog. All
 * progress lives in companion fields that every instance shares, and EventBus events sent to a
 * registered instance mark the dialog cancelled or stop the pending check.
 */
package com.coloros.sylabex.ui.uninstall

import android.content.Intent
import android.net.Uri
import android.os.Build
import app.util2.CloseDialogEvent
import app.util2.DelayExecutor
import common.DialogCancelEvent
import app.util2.InstallCancelEvent
import app.util2.Logger
import app.util2.MainHandlerHolder
import app.util2.RestoreFinishedEvent
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.ui.ttsArtical.LocalToast
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.runDelayed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DialogHelper {

    companion object {
        private var installStep = -1
        /**
         * Failed restore checks in the current polling round; reset only when a new
         * InstallRunnable is created or in showReinstallIfNeeded once it exceeds 2.
         */
        private var installCheckCount = 0
        /**
         * Set true by the DialogCancelEvent and RestoreFinishedEvent handlers; reset to false when
         * a check is scheduled or the round ends.
         */
        private var dialogCancelled = false
        private var lastRemoveState = 0
        /**
         * Intent from the latest handleUninstallResult, launched 2000 ms after the success
         * message.
         */
        private var installIntent: Intent? = null
        /**
         * The single pending check; while non-null, scheduleInstallCheck reposts it and keeps its
         * count.
         */
        private var installRunnable: InstallRunnable? = null
        /**
         * Dialog strings and icon for the current package; built once and kept until clearState or
         * an InstallCancelEvent nulls it.
         */
        private var dialogConfig: Builder? = null
        private var ttsArticle: LocalToast? = null

        /**
         * The API-33 check runs once, when the companion initializes, so the authority is fixed
         * for the process.
         */
        private val authorityUri = Uri.parse(
            "content://${if (isAtLeastTiramisu()) "com.oplus.provider.removableapp" else "com.color.provider.removableapp"}"
        )
        private val removableAppUri = Uri.withAppendedPath(authorityUri, "removableapp")

        fun isAtLeastTiramisu(): Boolean = Build.VERSION.SDK_INT >= 33

        /**
         * The callback runs on the main thread with true if any row matched, and with false on a
         * null cursor or an early exception.
         */
        fun queryCalendarInRemovableApp(
            intent: Intent?,
            unInstalledPackageName: String,
            callback: ((isRemoved: Boolean) -> Unit)? = null
        ) {
            // Clearing first makes setDialogConfigFor build the config for this package and makes
            // the next check start with a new runnable and a zero count.
            clearState()
            setDialogConfigFor(unInstalledPackageName)
            CoroutineScope(Dispatchers.IO).launch {
                var isRemoved = false
                try {
                    val appContext = SylaBexApplication.holder.getApplication()
                    val cursor = appContext.contentResolver.query(removableAppUri, null, null, null)
                    Logger.logDebug("RemovableAppManager", "queryAppInfo() " + isAtLeastTiramisu())
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // Every matching row calls handleUninstallResult. A missing column
                            // throws, the catch logs it, and the callback still gets the current
                            // isRemoved.
                            if (unInstalledPackageName == cursor.getString(cursor.getColumnIndexOrThrow("package_name"))) {
                                Logger.logWarn("RemovableAppManager", "calendar has been removed")
                                isRemoved = true
                                handleUninstallResult(intent, unInstalledPackageName)
                            }
                        }
                        cursor.close()
                    }
                } catch (t: Throwable) {
                    Logger.logError("RemovableAppManager", "query failed : $t")
                }
                withContext(Dispatchers.Main) {
                    callback?.invoke(isRemoved)
                }
            }
        }

        /**
         * Example: "com.coloros.calendar" gets the calendar title, tips and icon; any other name
         * gets the clock pair and a null icon.
         */
        private fun setDialogConfigFor(unInstalledPackageName: String) {
            if (dialogConfig == null) {
                val title = if (unInstalledPackageName == "com.coloros.calendar") {
                    R.string.com_calendar_retrieve_enbedded_failed
                } else {
                    R.string.com_clock_retrieve_enbedded_failed
                }
                val content = if (unInstalledPackageName == "com.coloros.calendar") {
                    R.string.com_calendar_error_tips
                } else {
                    R.string.com_clock_error_tips
                }
                val icon = if (unInstalledPackageName == "com.coloros.calendar") {
                    R.drawable.ic_ability_calendar
                } else {
                    null
                }
                dialogConfig = Builder(title, content, icon)
            }
        }

        private fun clearState() {
            if (installRunnable != null) installRunnable = null
            if (dialogConfig != null) dialogConfig = null
        }

        /**
         * API 33+ uses the T service, then isOsVersionAtLeast22 picks S, otherwise below-S. The
         * connection is checked only once, 100 ms after binding; if it is not connected by then,
         * no dialog appears and nothing retries.
         */
        fun handleUninstallResult(intent: Intent?, unInstalledPackageName: String) {
            installIntent = intent
            if (isAtLeastTiramisu()) {
                RemovableAppServiceSystemVersionT.bindService()
                DelayExecutor.post(100L) {
                    if (RemovableAppServiceSystemVersionT.isConnected()) {
                        Logger.logDebug("RemovableAppManager", "show RemovableAppServiceSystemVersionT need install dialog")
                        // A new instance per dialog; the companion holds the state, so instances
                        // share it.
                        val dialog = DialogHelper()
                        showNeedInstallDialogFor(dialog, unInstalledPackageName)
                    }
                }
            } else if (CommonUtils.isOsVersionAtLeast22()) {
                RemovableAppServiceSystemVersionS.bindService()
                DelayExecutor.post(100L) {
                    if (RemovableAppServiceSystemVersionS.isConnected()) {
                        Logger.logDebug("RemovableAppManager", "show RemovableAppServiceSystemVersionS need install dialog")
                        val dialog = DialogHelper()
                        showNeedInstallDialogFor(dialog, unInstalledPackageName)
                    }
                }
            } else {
                RemovableAppServiceBelowSystemVersionS.bindService()
                DelayExecutor.post(100L) {
                    if (RemovableAppServiceBelowSystemVersionS.isConnected()) {
                        Logger.logDebug("RemovableAppManager", "show RemovableAppServiceBelowSystemVersionS need install dialog")
                        val dialog = DialogHelper()
                        showNeedInstallDialogFor(dialog, unInstalledPackageName)
                    }
                }
            }
        }

        fun startInstallCheck(dialog: DialogHelper, unInstalledPackageName: String) {
            dialog.scheduleInstallCheck(unInstalledPackageName)
        }

        fun showNeedInstallDialogFor(dialog: DialogHelper, unInstalledPackageName: String) {
            dialog.showNeedInstallDialog(unInstalledPackageName)
        }

        fun showReinstallDialogFor(dialog: DialogHelper, unInstalledPackageName: String) {
            dialog.showReinstallDialog(unInstalledPackageName)
        }

        /**
         * True if any of the three services reports restored, whichever one was bound.
         */
        fun checkServiceAvailable(dialog: DialogHelper): Boolean = dialog.isServiceAvailable()
    }

    private fun isServiceAvailable(): Boolean {
        return RemovableAppServiceSystemVersionS.isRestored() ||
            RemovableAppServiceBelowSystemVersionS.isRestored() ||
            RemovableAppServiceSystemVersionT.isRestored()
    }

    /**
     * PostEventAction runs at 1900 ms, 100 ms before the first check at 2000 ms.
     */
    private fun scheduleInstallCheck(unInstalledPackageName: String) {
        val dialog = InstallingCalendarDialog(SylaBexApplication.holder.getApplication())
        dialog.show(true)
        dialogCancelled = false
        DelayExecutor.post(1900L, PostEventAction.INSTANCE)
        Logger.logDebug("RemovableAppManager", "delay 2000 to judge whether install success or failed")
        if (installRunnable == null) {
            installCheckCount = 0
            installRunnable = InstallRunnable(unInstalledPackageName)
        }
        MainHandlerHolder.workerHandler.postDelayed(installRunnable!!, 2000L)
    }

    private fun showNeedInstallDialog(packageName: String) {
        DelayExecutor.runOnMainThread {
            // Registering lets this instance receive the @Subscribe events below; it is done on
            // the main thread before the dialog shows.
            CommonUtils.registerEventBus(this@DialogHelper)
            lastRemoveState = 0
            Logger.logDebug("RemovableAppManager", "show need install dialog")
            val dialog = NeedInstallCalendarDialog(
                SylaBexApplication.holder.getApplication(),
                dialogConfig,
                InstallAgreeCallback(this@DialogHelper, packageName)
            )
            dialog.show(true)
        }
    }

    private fun showReinstallDialog(packageName: String) {
        val action = RetryInstallAction(packageName, this)
        DelayExecutor.runOnMainThread(block = action)
    }

    private fun showDialogMessage(messageRes: Int, flag: Int = 0) {
        val action = UiModeUpdateAction(messageRes, flag)
        DelayExecutor.runOnMainThread(block = action)
    }

    @Subscribe
    fun cancelDialog(cancel: DialogCancelEvent) {
        Logger.logDebug("RemovableAppManager", "eventBus : " + cancel.javaClass)
        Logger.logDebug("RemovableAppManager", "cancel installing dialog")
        // Only flips the shared flag; polling continues.
        dialogCancelled = true
    }

    @Subscribe
    fun cancelInstallRunnable(cancel: InstallCancelEvent) {
        Logger.logDebug("RemovableAppManager", "Cancel Install Runnable Event")
        Logger.logDebug("RemovableAppManager", "eventBus : " + cancel.javaClass)
        // removeCallbacks below drops only a check still queued on the worker handler, not a
        // coroutine already launched by run().
        EventBus.getDefault().post(CloseDialogEvent())
        if (installRunnable != null) {
            MainHandlerHolder.workerHandler.removeCallbacks(installRunnable!!)
            installRunnable = null
        }
        if (dialogConfig != null) {
            // Clearing lets the next setDialogConfigFor build a new config.
            dialogConfig = null
        }
    }

    @Subscribe
    fun installFailed(failed: RestoreFinishedEvent) {
        // Has the same effect as cancelDialog: it only sets dialogCancelled.
        dialogCancelled = true
        Logger.logDebug("RemovableAppManager", "install failed")
        Logger.logDebug("RemovableAppManager", "eventBus : " + failed.javaClass)
    }

    /**
     * Holds resource ids for the need-install dialog; icon is null for non-calendar packages.
     */
    data class Builder(
        val title: Int,
        val content: Int,
        val icon: Int?
    )

    /**
     * Inner, so it can call this instance's showDialogMessage and pass it to the companion
     * helpers.
     */
    inner class InstallRunnable(private val unInstalledPackageName: String) : Runnable {
        override fun run() {
            CoroutineScope(Dispatchers.IO).launch {
                // Checks whether the app has been restored; otherwise retries until the count runs out
                if (checkServiceAvailable(this@DialogHelper)) {
                    withContext(Dispatchers.Main) {
                        showInstallSuccess()
                    }
                } else {
                    // Trace: counts 1 and 2 repost after 2000 ms; at 3 it stops, so checks run
                    // about 2, 4 and 6 s after scheduling.
                    installCheckCount++
                    if (installCheckCount <= 2) {
                        MainHandlerHolder.workerHandler.postDelayed(this@InstallRunnable, 2000L)
                    }
                    // Runs after every failed check but acts only once the count exceeds 2.
                    withContext(Dispatchers.Main) {
                        showReinstallIfNeeded()
                    }
                }
            }
        }

        private fun CoroutineScope.showInstallSuccess() {
            if (unInstalledPackageName == "com.coloros.calendar") {
                showDialogMessage(R.string.com_calendar_retrieve_enbedded_success_title)
            } else {
                showDialogMessage(R.string.com_clock_retrieve_enbedded_success_title)
            }
            // Launch is skipped if installIntent is null.
            runDelayed(this, 2000L) {
                installIntent?.let { ResourceUtil.startActivity(it, false, false, true) }
            }
        }

        private fun showReinstallIfNeeded() {
            // Re-checks on the main thread because a service may have restored since the IO check;
            // in that case only the count and flag reset and no success message is shown.
            if (installCheckCount > 2 && !checkServiceAvailable(this@DialogHelper)) {
                Logger.logDebug("RemovableAppManager", "install failed, show reinstall dialog")
                showReinstallDialogFor(this@DialogHelper, unInstalledPackageName)
                dialogCancelled = false
            } else if (installCheckCount > 2) {
                installCheckCount = 0
                dialogCancelled = false
            }
        }
    }
}
