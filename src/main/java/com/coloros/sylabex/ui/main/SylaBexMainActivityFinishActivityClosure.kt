/*
 * Shared function object taking no arguments whose invoke does nothing.
 */
package com.coloros.sylabex.ui.main

internal object SylaBexMainActivityFinishActivityClosure : Function0<Unit> {
    override fun invoke() {}
}
