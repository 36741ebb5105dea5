package com.coloros.sylabex.ui.uninstall

import com.coloros.sylabex.R
import com.coloros.sylabex.util.ResourceUtil as IntentLauncher
import com.coloros.sylabex.util.runDelayed
import kotlinx.coroutines.CoroutineScope

/**
 * 提示正在安装，延时后重新打开暂存的Intent
 */
internal class RemovableAppDialogManagerInstallRunnableRunClosure1x1(
    private val runnable: RemovableAppDialogManager.InstallRunnable,
    private val manager: RemovableAppDialogManager
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (runnable.unInstalledPackageName == "com.coloros.calendar") {
            manager.toastSafeShow(R.string.removableapp_show_calendar_installing)
        } else {
            manager.toastSafeShow(R.string.removableapp_show_todo_installing)
        }
        // The stored intent is read only after the 2000 ms delay, so a pendingIntent replaced in
        // the meantime is the one that gets launched.
        scope.runDelayed(2000L) {
            val intent = RemovableAppDialogManager.pendingIntent
            if (intent != null) {
                IntentLauncher.startActivity(intent, false, false, true)
            }
        }
    }
}
