package com.coloros.sylabex.ui.miberia.forcollect

import com.coloros.sylabex.ui.custom.MibeRiaPanelView

/**
 * Default panel callback that does nothing.
 */
internal object MibeRiaPanelManagerAlertClosure10 : (MibeRiaPanelView) -> Unit {
    /**
     * Accepts the panel and leaves it untouched, so callers can always invoke this without a null
     * check.
     */
    override fun invoke(panel: MibeRiaPanelView) {
    }
}
