/*
 * Writes a reported wait time and error flag into two atomic references shared with the closure's
 * creator.
 */
package com.coloros.sylabex.util

import java.util.concurrent.atomic.AtomicReference

internal class ActionUtilCompanionHandlerUrlIntentClosure(
    private val resumeWaitTime: AtomicReference<Long?>,
    private val parseUrlError: AtomicReference<Boolean?>
) :
    (Long, Boolean) -> Unit {

    override fun invoke(waitTime: Long, hasError: Boolean) {
        // The two sets are separate, so a concurrent reader may see one value updated before the
        // other.
        resumeWaitTime.set(waitTime)
        parseUrlError.set(hasError)
    }
}
