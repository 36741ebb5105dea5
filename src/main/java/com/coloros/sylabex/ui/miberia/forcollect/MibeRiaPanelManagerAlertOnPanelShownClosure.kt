package com.coloros.sylabex.ui.miberia.forcollect

import com.coloros.sylabex.ui.custom.MibeRiaPanelView

/**
 * Default panel-shown callback that does nothing.
 */
internal object MibeRiaPanelManagerAlertOnPanelShownClosure : (MibeRiaPanelView) -> Unit {
    /**
     * Accepts the shown panel and leaves it untouched.
     */
    override fun invoke(panel: MibeRiaPanelView) {
    }
}
