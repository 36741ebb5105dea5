/*
 * Wraps an observable so that calling this no-argument function runs its execute.
 */
package com.oplus.nearx.cloudconfig.observable

internal class ObservableMapClosure2<T, R>(private val observable: Observable<T, R>): () -> Unit {
    override fun invoke() {
        observable.execute()
    }
}
