/*
 * Shows a toast with the given text and duration. It reuses the toast cached in
 * UninstallDialogConfig while the configuration's uiMode matches the stored mode. With no cached
 * toast or a changed mode, it stores the new mode and caches a fresh LocalToast. Either way the
 * cached toast is then shown.
 */
package com.coloros.sylabex.ui.uninstall

import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.ui.ttsArtical.LocalToast
import com.coloros.sylabex.util.ResourceUtil

internal class UiModeUpdateAction(private val textRes: Int, private val duration: Int) : () -> Unit {
    override fun invoke() {
        val context = SylaBexApplication.getContext()
        val uiMode = context.resources.configuration.uiMode
        if (UninstallDialogConfig.getLocalToast() != null && uiMode == UninstallDialogConfig.getCurrentUiMode()) {
            val toast = UninstallDialogConfig.getLocalToast()
            toast?.setText(ResourceUtil.getString2(textRes))
            val toastSet = UninstallDialogConfig.getLocalToast()
            toastSet?.setDuration(duration)
        } else {
            // Storing the mode here lets the next call in the same mode take the reuse branch.
            UninstallDialogConfig.setUiMode(uiMode)
            val toastMake = LocalToast.makeText(SylaBexApplication.getContext(), ResourceUtil.getString2(textRes), duration)
            UninstallDialogConfig.setLocalToast(toastMake)
        }
        val finalToast = UninstallDialogConfig.getLocalToast()
        finalToast?.show()
    }
}
