/*
 * Lazy initializer that reads the global collect debug flag for AvailablePreChecker.
 */
package com.oplus.infocollection.invoker

import com.oplus.infocollection.utils.InvokerFeatureUtils

internal object AvailablePreCheckerDebugEnableStatusClosure2 : () -> Int {
    override fun invoke(): Int {
        return InvokerFeatureUtils.globalCollectDebugFlag
    }
}
