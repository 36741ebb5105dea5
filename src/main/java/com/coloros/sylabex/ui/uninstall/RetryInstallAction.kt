/*
 * Counts a retry in UninstallDialogConfig. Up to three retries, it shows a ReinstallCalendarDialog
 * whose callback tries the restore again; past that, it resets the counter and shows nothing.
 */
package com.coloros.sylabex.ui.uninstall

import app.util2.Logger
import com.coloros.sylabex.SylaBexApplication

internal class RetryInstallAction(
    private val packageName: String,
    private val config: UninstallDialogConfig
) : () -> Unit {
    override fun invoke() {
        val TAG = "RemovableAppManager"
        UninstallDialogConfig.setRetryCount(UninstallDialogConfig.getRetryCount() + 1)
        // Example: a stored count of 3 becomes 4, so the counter resets to 0 and the next call
        // starts over.
        if (UninstallDialogConfig.getRetryCount() > 3) {
            Logger.log(TAG, "retry time = " + UninstallDialogConfig.getRetryCount() + ", need return")
            UninstallDialogConfig.setRetryCount(0)
            return
        }
        val dialog = ReinstallCalendarDialog(
            SylaBexApplication.getContext(),
            RetryInstallCallback(packageName, config)
        )
        dialog.show(true)
    }
}
