/*
 * Builds a log text such as "isLanguageExpand again:true" from the captured flag when invoked.
 */
package com.oplus.infocollection.invoker

internal class CollectionSupportCheckerGetLanguagesListClosure(private val isLanguageExpand: Boolean) : () -> String {
    override fun invoke(): String {
        return "isLanguageExpand again:$isLanguageExpand"
    }
}
