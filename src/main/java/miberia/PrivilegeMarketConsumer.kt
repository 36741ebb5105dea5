/*
 * Function object that passes each PrivilegeMarketBean it receives straight to the manager's
 * onMarketJump.
 */
package miberia

import com.coloros.sylabex.repository.db.daos.PrivilegeMarketBean

internal class PrivilegeMarketConsumer(
    private val manager: MibeRiaPanelManager
) : (PrivilegeMarketBean) -> Unit {

    override operator fun invoke(bean: PrivilegeMarketBean) {
        manager.onMarketJump(bean)
    }
}
