/*
 * Polls an install check every three seconds, then runs the restore block and clears the
 * dialog-showing flag. All state lives in UninstallDialogConfig: the restore count caps the
 * passes, the cancel flag aborts and clears the showing flag, and shouldStop ends polling early.
 * Both blocks run on Dispatchers.Main, while the delay stays on the caller's dispatcher.
 */
package com.coloros.sylabex.ui.uninstall

import app.util2.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class InstallRunnableRunCoroutine(
    private val config: UninstallDialogConfig,
    private val runnable: UninstallDialogConfig.InstallRunnable
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val TAG = "RemovableAppManager"
        // A count above two returns at once and leaves the showing flag untouched.
        if (UninstallDialogConfig.getRestoreCount() > 2) return

        if (UninstallDialogConfig.isCancelled()) {
            UninstallDialogConfig.setDialogShowing(false)
            Logger.log(TAG, "cancel dialog, return")
            return
        }

        var shouldSchedule = true
        if (!UninstallDialogConfig.shouldStop(config)) {
            while (true) {
                delay(3000L)
                // From a count of 0, the third pass raises it to 3, so the check below returns
                // after that pass's install check.
                UninstallDialogConfig.setRestoreCount(UninstallDialogConfig.getRestoreCount() + 1)
                Logger.log(TAG, "mRestoreCountTime:" + UninstallDialogConfig.getRestoreCount())

                withContext(Dispatchers.Main) {
                    installCheckBlock(config, runnable)
                }

                if (UninstallDialogConfig.getRestoreCount() > 2) return

                if (UninstallDialogConfig.isCancelled()) {
                    shouldSchedule = false
                    break
                }

                if (UninstallDialogConfig.shouldStop(config)) {
                    break
                }
            }
            if (!shouldSchedule) {
                UninstallDialogConfig.setDialogShowing(false)
                Logger.log(TAG, "cancel dialog, return")
                return
            }
        }

        withContext(Dispatchers.Main) {
            restoreInstallBlock(runnable, config)
        }
        UninstallDialogConfig.setDialogShowing(false)
    }
}
