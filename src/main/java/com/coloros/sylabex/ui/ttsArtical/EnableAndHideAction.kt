/*
 * Lets the alert close again by outside touch or the close button, and turns its compound icons
 * on.
 */
package com.coloros.sylabex.ui.ttsArtical

class EnableAndHideAction(
    private val alert: TTSPlayBottomAlert
) : () -> Unit {
    override fun invoke() {
        alert.bottomSheetDialog?.setCanceledOnTouchOutside(true)
        alert.binding?.closeButton?.isEnabled = true
        alert.setCompoundIcons(true)
    }
}
