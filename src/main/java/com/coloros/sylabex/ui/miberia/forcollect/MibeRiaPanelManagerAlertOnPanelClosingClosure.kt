package com.coloros.sylabex.ui.miberia.forcollect

/**
 * Default panel-closing callback that does nothing.
 */
internal object MibeRiaPanelManagerAlertOnPanelClosingClosure : () -> Unit {
    /**
     * Safe to call at any time since it has no effect.
     */
    override fun invoke() {
    }
}
