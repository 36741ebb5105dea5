/*
 * A no-op callback whose invoke returns at once, for callers that need a finish action.
 */
package com.coloros.sylabex.ui.main

internal object SylaBexMainActivityAlertFinishActivityClosure : Function0<Unit> {
    override fun invoke() {
    }

}
