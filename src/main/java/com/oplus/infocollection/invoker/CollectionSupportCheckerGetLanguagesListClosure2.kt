/*
 * Runs as a suspend block in a coroutine scope. It asks PageInfoOcrPreSDK for the detected
 * language using the outer checker's context and stores a non-null result as the supported
 * language list. A null result changes nothing.
 */
package com.oplus.infocollection.invoker

import com.oplus.infocollection.utils.InvokerFeatureUtils
import com.oplus.infocollection.utils.PageInfoOcrPreSDK
import kotlinx.coroutines.CoroutineScope

internal class CollectionSupportCheckerGetLanguagesListClosure2(
    private val outer: CollectionSupportChecker
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PageInfoOcrPreSDK.getDetectedLanguage(outer.context)?.let {
            InvokerFeatureUtils.setSupportLanguageList(outer.context, it)
        }
    }
}
