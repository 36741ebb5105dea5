/*
 * Hands a new CloseDialogEvent to c_2.c().l on each call.
 */
package com.coloros.sylabex.ui.uninstall

import app.util2.CloseDialogEvent
import xg.c_2

internal object PostEventAction : () -> Unit {
    override fun invoke() {
        c_2.c().l(CloseDialogEvent())
    }
}
