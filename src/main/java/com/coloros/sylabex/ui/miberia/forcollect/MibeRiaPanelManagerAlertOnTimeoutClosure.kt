package com.coloros.sylabex.ui.miberia.forcollect

/**
 * Default timeout callback that does nothing.
 */
internal object MibeRiaPanelManagerAlertOnTimeoutClosure : () -> Unit {
    /**
     * Safe to call at any time since it has no effect.
     */
    override fun invoke() {
    }
}
