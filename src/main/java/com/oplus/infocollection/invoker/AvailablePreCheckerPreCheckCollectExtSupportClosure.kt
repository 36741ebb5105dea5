/*
 * Formats the cached ext support state as log text; null prints as "null".
 */
package com.oplus.infocollection.invoker

internal class AvailablePreCheckerPreCheckCollectExtSupportClosure(
    private val cachedExtSupportState: Boolean?
) : () -> String {
    override fun invoke(): String {
        return "cachedExtSupportState=$cachedExtSupportState"
    }
}
