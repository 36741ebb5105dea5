package com.coloros.sylabex.ui.uninstall

import com.coloros.sylabex.util.InstallingDialogEvent
import org.greenrobot.eventbus.EventBus

/**
 * Posts an event so the installing dialog is shown by whoever subscribes.
 */
internal object RemovableAppDialogManagerShowInstallingDialogClosure : () -> Unit {
    override fun invoke() {
        EventBus.getDefault().post(InstallingDialogEvent())
    }
}
