/*
 * Hands a Throwable to the subscriber's onError when the subscriber is a Subscriber instance;
 * other function subscribers do not get the error.
 */
package com.oplus.nearx.cloudconfig.observable

internal class ObservableSubscribeOnCallClosure2x2(private val subscriber: (Any?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        if (subscriber is Subscriber<*>) {
            (subscriber as Subscriber<Any?>).onError(it)
        }
    }
}
