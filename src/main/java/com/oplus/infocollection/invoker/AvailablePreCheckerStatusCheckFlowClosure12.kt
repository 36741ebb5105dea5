/*
 * Runs preCheckNotOnDenyPages on the receiver; the cast throws unless it is an
 * AvailablePreChecker.
 */
package com.oplus.infocollection.invoker

internal class AvailablePreCheckerStatusCheckFlowClosure12(
    private val receiver: Any?
) : () -> Boolean {
    override fun invoke(): Boolean {
        return (receiver as AvailablePreChecker).preCheckNotOnDenyPages()
    }
}
