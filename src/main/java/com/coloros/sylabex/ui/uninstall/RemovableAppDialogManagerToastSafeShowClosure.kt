/*
 * Shows a toast for a string resource and duration, keeping one toast in the shared
 * RemovableAppDialogManager.toast. pendingRequestCode holds the uiMode that toast was made under.
 * A new toast is made when there is none or the uiMode has changed, such as on a switch between
 * light and dark.
 */
package com.coloros.sylabex.ui.uninstall

import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.ui.ttsArtical.LocalToast
import com.coloros.sylabex.util.ResourceUtil

internal class RemovableAppDialogManagerToastSafeShowClosure(
    private val resId: Int,
    private val duration: Int
) : () -> Unit {
    override fun invoke() {
        val application = SylaBexApplication.appContextProvider
        val currentUiMode = application.context().getResources().getConfiguration().uiMode
        val localToast = RemovableAppDialogManager.toast
        // Reuse the toast only while the ui mode it was created for is unchanged
        if (localToast != null && currentUiMode == RemovableAppDialogManager.pendingRequestCode) {
            localToast.setText(ResourceUtil.getString(resId))
            localToast.setDuration(duration)
        } else {
            // The current uiMode is stored before the new toast is made, so the next call compares
            // against it.
            RemovableAppDialogManager.pendingRequestCode = currentUiMode
            val localToast2 = LocalToast.makeText(application.context(), ResourceUtil.getString(resId), duration)
            RemovableAppDialogManager.toast = localToast2
        }
        RemovableAppDialogManager.toast?.show()
    }
}
