/*
 * Creates a new AvailableQueryExecutor from the outer checker's current context and enabled flag
 * on every invocation.
 */
package com.oplus.infocollection.invoker

internal class CollectionSupportCheckerQueryExecutorClosure2(private val outer: CollectionSupportChecker) : () -> AvailableQueryExecutor {
    override fun invoke(): AvailableQueryExecutor {
        return AvailableQueryExecutor(
            outer.context,
            outer.enabledFlag
        )
    }
}
