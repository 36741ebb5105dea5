/*
 * Formats the integer supported status into a log sentence, printing the value unchanged.
 */
package com.oplus.infocollection.invoker

internal class AvailablePreCheckerPreCheckSupportedStatusClosure(
    private val status: Int
) : () -> String {
    override fun invoke(): String {
        return "Info collection supported status is $status."
    }
}
