/*
 * Calls fastHide(1.0f) on the current dialog instance, and does nothing when no instance exists.
 */
package com.coloros.sylabex.util

import com.coloros.sylabex.ui.main.SylaBexDialogManager

internal object ActionUtilCompanionJumpTargetTranslateClosure2 : () -> Unit {
    override fun invoke() {
        SylaBexDialogManager.getSylaBexInstance()?.fastHide(1.0f)
    }
}
