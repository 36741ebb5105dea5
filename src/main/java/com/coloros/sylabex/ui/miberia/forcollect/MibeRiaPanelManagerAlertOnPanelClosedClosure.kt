package com.coloros.sylabex.ui.miberia.forcollect

/**
 * Default panel-closed callback that does nothing.
 */
internal object MibeRiaPanelManagerAlertOnPanelClosedClosure : () -> Unit {
    /**
     * Safe to call at any time since it has no effect.
     */
    override fun invoke() {
    }
}
