/*
 * Formats the captured isExpand flag as lazy log text, e.g. isExpand=true.
 */
package com.oplus.infocollection.invoker

internal class AvailablePreCheckerPreCheckNotExpandNotificationClosure(
    private val isExpand: Boolean
) : () -> String {
    override fun invoke(): String {
        return "isExpand=$isExpand"
    }
}
