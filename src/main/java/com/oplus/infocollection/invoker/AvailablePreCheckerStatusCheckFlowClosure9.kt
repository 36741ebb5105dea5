/*
 * Adapts receiver.preCheckNotSplitScreen() into a no-argument function returning its Boolean
 * result.
 */
package com.oplus.infocollection.invoker

internal class AvailablePreCheckerStatusCheckFlowClosure9(private val receiver: AvailablePreChecker) : () -> Boolean {
    override fun invoke(): Boolean {
        return receiver.preCheckNotSplitScreen()
    }
}
