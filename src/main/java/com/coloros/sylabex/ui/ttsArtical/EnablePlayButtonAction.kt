/*
 * Lets outside touches cancel the sheet again and enables the play button, skipping any null
 * parts.
 */
package com.coloros.sylabex.ui.ttsArtical

class EnablePlayButtonAction(
    private val alert: TTSPlayBottomAlert
) : () -> Unit {
    override fun invoke() {
        alert.bottomSheetDialog?.setCanceledOnTouchOutside(true)
        alert.binding?.playButton?.isEnabled = true
    }
}
