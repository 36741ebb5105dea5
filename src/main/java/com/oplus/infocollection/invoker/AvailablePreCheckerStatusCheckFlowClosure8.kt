/*
 * Adapts receiver.preCheckNotChildrenMode() into a no-argument function returning its Boolean
 * result.
 */
package com.oplus.infocollection.invoker

internal class AvailablePreCheckerStatusCheckFlowClosure8(private val receiver: AvailablePreChecker) : () -> Boolean {
    override fun invoke(): Boolean {
        return receiver.preCheckNotChildrenMode()
    }
}
