/*
 * Restores a package through one of three services: the T service on T systems, otherwise the S
 * service from OS version 22 up, else the below-S service.
 */
package com.coloros.sylabex.ui.uninstall

import com.coloros.sylabex.util.CommonUtils

internal class InstallAppAction(private val packageName: String) : () -> Unit {
    override fun invoke() {
        if (UninstallDialogConfig.isSystemVersionT()) {
            RemovableAppServiceSystemVersionT.restoreApp(packageName)
        } else {
            if (CommonUtils.isOsVersionAtLeast22()) {
                RemovableAppServiceSystemVersionS.restoreApp(packageName)
            } else {
                RemovableAppServiceBelowSystemVersionS.restoreApp(packageName)
            }
        }
    }
}
