package com.coloros.sylabex.ui.miberia.forcollect

/**
 * Default start-recognizing callback that does nothing.
 */
internal object MibeRiaPanelManagerAlertOnStartRecognizingClosure : () -> Unit {
    /**
     * Safe to call at any time since it has no effect.
     */
    override fun invoke() {
    }
}
