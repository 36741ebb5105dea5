package com.coloros.sylabex.ui.miberia.forcollect

/**
 * Default stop-recognizing callback that does nothing.
 */
internal object MibeRiaPanelManagerAlertOnStopRecognizingClosure : () -> Unit {
    /**
     * Safe to call at any time since it has no effect.
     */
    override fun invoke() {
    }
}
