package com.coloros.sylabex.ui.uninstall

import com.coloros.sylabex.ui.main.SylaBexDialogManager
import app.util2.DelayExecutor as AppThreads
import app.util2.Logger as LogUtil
import com.coloros.sylabex.util.CommonUtils as OsVersionUtil
import com.coloros.sylabex.util.PrefUtil as PreferenceHelper

class RemovableAppDialogManagerShowNeedInstallDialogClosure1x1 internal constructor(
    private val manager: RemovableAppDialogManager,
    private val unInstalledPackageName: String
) : NeedInstallDialog.Callback {
    /**
     * Handles the need-install dialog result; the card click is recorded even when the dialog is
     * dismissed or refused.
     */
    override fun doAfterPermitted(agreed: Boolean, dismissed: Boolean) {
        LogUtil.d("RemovableAppManager", "after agreed, install calendar and loading")
        SylaBexDialogManager.cardClick()
        if (dismissed) return
        if (!agreed) {
            LogUtil.d("RemovableAppManager", "not agree, return")
            return
        }
        // The installer is picked by system version: T, then S or later, then older.
        AppThreads.runDelayed {
            if (RemovableAppDialogManager.isSystemVersionT()) {
                RemovableAppServiceSystemVersionT.installPackage(unInstalledPackageName)
            } else if (OsVersionUtil.isOsVersionAtLeast22()) {
                RemovableAppServiceSystemVersionS.installPackage(unInstalledPackageName)
            } else {
                RemovableAppServiceBelowSystemVersionS.installPackage(unInstalledPackageName)
            }
        }
        manager.showInstallingDialog(unInstalledPackageName)
        // Clears the suppress flag so the dialog can show again later.
        PreferenceHelper.setValue("not_show_dialog", false)
    }
}
