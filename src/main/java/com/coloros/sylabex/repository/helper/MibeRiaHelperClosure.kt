/*
 * Provides one shared action object that does nothing when invoked.
 */
package com.coloros.sylabex.repository.helper

/**
 * Shared no-op action.
 */
internal object MibeRiaHelperClosure : Function0<Unit> {
    override fun invoke() {}
}
