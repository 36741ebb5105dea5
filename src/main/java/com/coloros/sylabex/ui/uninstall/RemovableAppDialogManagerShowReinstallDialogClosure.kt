/*
 * Shows the reinstall dialog for one package, and only for a bounded number of calls in a row.
 * Each call increments the shared RemovableAppDialogManager.retryTime; once the count passes 3,
 * the count is reset and nothing is shown. When the user agrees, the package is restored again and
 * the manager shows the installing dialog.
 */
package com.coloros.sylabex.ui.uninstall

import com.coloros.sylabex.SylaBexApplication
import app.util2.Logger as LogUtil
internal class RemovableAppDialogManagerShowReinstallDialogClosure(private val unInstalledPackageName: String, private val manager: RemovableAppDialogManager) : () -> Unit {
    override fun invoke() {
        RemovableAppDialogManager.retryTime = RemovableAppDialogManager.retryTime + 1
        // Example: starting from 0, calls 1 to 3 show the dialog. Call 4 makes the count 4, logs,
        // resets it to 0 and returns, so call 5 shows the dialog again.
        if (RemovableAppDialogManager.retryTime > 3) {
            LogUtil.d("RemovableAppManager", "retry time = " + RemovableAppDialogManager.retryTime + ", need return")
            RemovableAppDialogManager.retryTime = 0
            return
        }
        val reinstallDialog = ReinstallCalendarDialog(
            SylaBexApplication.appContextProvider.context(),
            object : ReinstallCalendarDialog.PermittedCallback {
                // Installs again only when agreed and not dismissed, always through the S service.
                override fun doAfterPermitted(agreed: Boolean, dismissed: Boolean) {
                    if (!agreed || dismissed) {
                        return
                    }
                    LogUtil.d("RemovableAppManager", "after agree, try install again and show installing dialog")
                    RemovableAppServiceSystemVersionS.restoreApp(unInstalledPackageName)
                    manager.showInstallingDialog(unInstalledPackageName)
                }
            })
        reinstallDialog.show(true)
    }
}
