/*
 * Function object that forwards each PrivilegeMarketBean it receives to the panel's launchMarket.
 */
package com.coloros.sylabex.ui.custom

import com.coloros.sylabex.repository.db.daos.PrivilegeMarketBean

class PrivilegeMarketConsumer(private val panel: MibeRiaPanelView) :
    (PrivilegeMarketBean) -> Unit {
    override fun invoke(bean: PrivilegeMarketBean) {
        panel.launchMarket(bean)
    }
}
