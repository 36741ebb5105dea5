/*
 * Holds a Throwable together with a wrapped coroutine context and delegates every lookup, fold,
 * plus and minusKey to that context. The values returned by plus and minusKey are the wrapped
 * context's own results, so the exception is not carried into them.
 */
package coroutines

import kotlin.coroutines.CoroutineContext

class FailureContext(@JvmField val exception: Throwable, private val context: CoroutineContext) : CoroutineContext {
    override fun plus(other: CoroutineContext): CoroutineContext {
        return context.plus(other)
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return context[key]
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return context.minusKey(key)
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return context.fold(initial, operation)
    }
}
