/*
 * Builds the log text "preCheckStatus=<value>" from the captured status integer when invoked.
 */
package com.oplus.infocollection.invoker

internal class CollectionSupportCheckerCheckSupportedStatusClosure2(private val preCheckStatus: Int) : () -> String {
    override fun invoke(): String {
        return "preCheckStatus=$preCheckStatus"
    }
}
