package com.coloros.sylabex.ui.uninstall

import app.util2.CloseDialogEvent as InstallingDialogEvent
import org.greenrobot.eventbus.EventBus

/**
 * Posts the event that closes the installing dialog, just before the first install check.
 */
internal object RemovableAppDialogManagerShowInstallingDialogClosure : () -> Unit {
    override fun invoke() {
        EventBus.getDefault().post(InstallingDialogEvent())
    }
}
