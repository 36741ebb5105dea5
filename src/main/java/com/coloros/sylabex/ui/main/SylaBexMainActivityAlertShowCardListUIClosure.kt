/*
 * A no-op callback: invoke does nothing and returns.
 */
package com.coloros.sylabex.ui.main

internal object SylaBexMainActivityAlertShowCardListUIClosure : Function0<Unit> {
    override fun invoke() {
    }
}
