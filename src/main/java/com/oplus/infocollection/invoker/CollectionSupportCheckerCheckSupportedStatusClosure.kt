/*
 * Builds the log text "hostPackage=<package>" from the captured host package only when invoked.
 */
package com.oplus.infocollection.invoker

internal class CollectionSupportCheckerCheckSupportedStatusClosure(private val hostPackage: String) : () -> String {
    override fun invoke(): String {
        return "hostPackage=$hostPackage"
    }
}
