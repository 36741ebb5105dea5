/*
 * Waits for a restored app to become installed, as a suspend lambda over a coroutine scope. It
 * polls manager.isAppInstalled() every 3 seconds and keeps its state in the shared
 * RemovableAppDialogManager fields mRestoreCountTime (polls so far) and cancelled (a stop
 * request). Once the app is found it runs RemovableAppDialogManagerInstallRunnableRunClosure1x1 on
 * the main dispatcher; if the app is still missing on the third poll, it asks the manager for the
 * reinstall dialog.
 */
package com.coloros.sylabex.ui.uninstall

import app.util2.Logger as LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class RemovableAppDialogManagerInstallRunnableRunClosure(
    private val manager: RemovableAppDialogManager,
    private val runnable: RemovableAppDialogManager.InstallRunnable
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A count above 2 makes this run return at once, for example the 3 left behind when an
        // earlier run ended at the reinstall dialog.
        if (RemovableAppDialogManager.mRestoreCountTime > 2) {
            return
        }
        // A set cancelled flag here means the dialog was cancelled; it is cleared so the next run
        // starts fresh.
        if (RemovableAppDialogManager.cancelled) {
            RemovableAppDialogManager.cancelled = false
            LogUtil.d("RemovableAppManager", "cancel dialog, return")
            return
        }
        if (manager.isAppInstalled()) {
            withContext(Dispatchers.Main, RemovableAppDialogManagerInstallRunnableRunClosure1x1(runnable, manager))
            RemovableAppDialogManager.cancelled = false
            return
        }
        delay(3000L)
        // Poll every 3 seconds until the app is installed, the dialog is cancelled or the retry limit is hit
        while (true) {
            RemovableAppDialogManager.mRestoreCountTime = RemovableAppDialogManager.mRestoreCountTime + 1

            LogUtil.d("RemovableAppManager", "mRestoreCountTime:" + RemovableAppDialogManager.mRestoreCountTime)
            withContext(Dispatchers.Main) {
                // Polls come after 3, 6 and 9 seconds, so the third poll raises the count to 3 and
                // the outcome is decided here.
                if (RemovableAppDialogManager.mRestoreCountTime > 2 && !manager.isAppInstalled()) {
                    LogUtil.d("RemovableAppManager", "install failed, show reinstall dialog")
                    manager.showReinstallDialog(runnable.unInstalledPackageName)
                    RemovableAppDialogManager.cancelled = false
                } else if (RemovableAppDialogManager.mRestoreCountTime > 2) {
                    // The count is reset only when the app appeared by the third poll, so the
                    // check below does not end the loop and the install check after it picks the
                    // app up.
                    RemovableAppDialogManager.mRestoreCountTime = 0
                    RemovableAppDialogManager.cancelled = false
                }
            }
            if (RemovableAppDialogManager.mRestoreCountTime > 2) {
                return
            }
            if (RemovableAppDialogManager.cancelled) {
                // Breaking leads to the log below, which clears the flag again.
                break
            }
            if (manager.isAppInstalled()) {
                withContext(Dispatchers.Main, RemovableAppDialogManagerInstallRunnableRunClosure1x1(runnable, manager))
                RemovableAppDialogManager.cancelled = false
                return
            }
            delay(3000L)
        }
        RemovableAppDialogManager.cancelled = false
        LogUtil.d("RemovableAppManager", "cancel dialog, return")
    }
}
