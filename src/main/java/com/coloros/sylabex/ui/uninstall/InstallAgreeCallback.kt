/*
 * Handles the agreement dialog's two flags. Only dontRemind true with agreed false schedules the
 * package restore, shows the installing dialog and resets "not_show_dialog" to false. Any other
 * pair just logs and returns.
 */
package com.coloros.sylabex.ui.uninstall

import app.util2.DelayExecutor
import app.util2.Logger
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import com.coloros.sylabex.util.PrefUtil

class InstallAgreeCallback internal constructor(
    private val config: UninstallDialogConfig,
    private val packageName: String
) : AgreementDialog.PermittedCallback {
    override fun doAfterPermitted(dontRemind: Boolean, agreed: Boolean) {
        val TAG = "RemovableAppManager"
        Logger.log(TAG, "after agreed, install calendar and loading")
        // cardClick runs for every result, before either early return.
        SylaBexDialogManager.cardClick()
        if (agreed) return
        if (!dontRemind) {
            Logger.log(TAG, "not agree, return")
            return
        }
        DelayExecutor.runDelayed(action = InstallAppAction(packageName))
        UninstallDialogConfig.showInstallingDialog(config, packageName)
        PrefUtil.setValue("not_show_dialog", false)
    }
}
