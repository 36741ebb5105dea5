/*
 * Deferred call that, when invoked, passes the captured card list to the activity's
 * showCardListUI.
 */
package com.coloros.sylabex.ui.main

import app.sylabex.CardUIInfo

internal class SylaBexMainActivityOnCreateClosure4x1(
    private val activity: SylaBexMainActivity,
    private val cardList: List<CardUIInfo>,
) : Function0<Unit> {
    override fun invoke() {
        activity.showCardListUI(cardList)
    }
}
