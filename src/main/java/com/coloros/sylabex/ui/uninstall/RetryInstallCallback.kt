package com.coloros.sylabex.ui.uninstall

import app.util2.Logger

class RetryInstallCallback internal constructor(
    private val packageName: String,
    private val config: UninstallDialogConfig
) : ReinstallCalendarDialog.PermittedCallback {
    /**
     * When the user agreed (the first flag), restores through the S service, whatever the
     * platform, then shows the installing dialog again.
     */
    override fun doAfterPermitted(dontRemind: Boolean, agreed: Boolean) {
        val TAG = "RemovableAppManager"
        if (!dontRemind) return
        Logger.log(TAG, "after agree, try install again and show installing dialog")
        RemovableAppServiceSystemVersionS.restoreApp(packageName)
        UninstallDialogConfig.showInstallingDialog(config, packageName)
    }
}
