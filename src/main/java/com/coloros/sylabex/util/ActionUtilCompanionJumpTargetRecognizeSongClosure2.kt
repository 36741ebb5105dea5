/*
 * Callback that opens the recognize dialog at the stored y and side only when it receives false. A
 * true status does nothing.
 */
package com.coloros.sylabex.util

import com.coloros.sylabex.ui.main.BaseDialog
import com.coloros.sylabex.ui.main.SylaBexDialogManager

internal class ActionUtilCompanionJumpTargetRecognizeSongClosure2(
    private val y: Int,
    private val dialog: BaseDialog
) : (Boolean) -> Unit {

    override fun invoke(status: Boolean) {
        if (!status) {
            SylaBexDialogManager.recognizeDialog(y, dialog.mIsLeft)
        }
    }
}
