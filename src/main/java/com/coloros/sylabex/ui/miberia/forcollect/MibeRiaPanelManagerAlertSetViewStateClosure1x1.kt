package com.coloros.sylabex.ui.miberia.forcollect

import com.coloros.sylabex.repository.db.daos.PrivilegeMarketBean

/**
 * Forwards a clicked market entry to the alert manager.
 */
internal class MibeRiaPanelManagerAlertSetViewStateClosure1x1(
    private val manager: MibeRiaPanelManagerAlert
) : Function1<PrivilegeMarketBean, Unit> {
    override fun invoke(marketBean: PrivilegeMarketBean) {
        // Every click is passed on to the manager as is.
        manager.jumpToAppMarket(marketBean)
    }
}
