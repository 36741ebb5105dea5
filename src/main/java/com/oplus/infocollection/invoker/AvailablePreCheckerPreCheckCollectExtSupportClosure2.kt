/*
 * Formats the ext pre-check state as log text; null prints as "null".
 */
package com.oplus.infocollection.invoker

internal class AvailablePreCheckerPreCheckCollectExtSupportClosure2(
    private val extPreCheckState: Boolean?
) : () -> String {
    override fun invoke(): String {
        return "extPreCheckState=$extPreCheckState"
    }
}
