package com.coloros.sylabex.ui.miberia.forcollect

/**
 * Default start-recognized callback that does nothing.
 */
internal object MibeRiaPanelManagerAlertOnStartRecognizedClosure : () -> Unit {
    /**
     * Safe to call at any time since it has no effect.
     */
    override fun invoke() {
    }
}
