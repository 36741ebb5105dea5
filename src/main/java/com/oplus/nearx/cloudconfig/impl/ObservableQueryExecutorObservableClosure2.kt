/*
 * A no-argument function object whose invocation throws a NullPointerException.
 */
package com.oplus.nearx.cloudconfig.impl

internal class ObservableQueryExecutorObservableClosure2(executor: ObservableQueryExecutor): () -> Unit {
    override fun invoke() {
        throw NullPointerException()
    }
}
