/*
 * Runs suspend blocks directly on the calling thread instead of dispatching them. The two start
 * functions swap in the coroutine's thread context around the call and hand an immediate value or
 * exception to the completion. The ScopeCoroutine variants return their outcome instead: they feed
 * it to makeCompletingOnce, which decides whether to suspend for children, throw, or return the
 * unboxed value.
 */
@file:JvmName("UndispatchedRunner")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Starts the coroutine undispatched in the current thread.
 *
 */
@Suppress("UNCHECKED_CAST")
fun <T> (suspend () -> T).startUndispatched(
    completion: Continuation<T>
) {
    // The debug probe wraps the completion, and every later resume goes to the returned
    // continuation.
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // Keeps the previous thread-local values so the finally block can restore them even when
        // the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            (this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block kept the continuation and will resume it itself, so
    // resuming here too would complete it twice.
    if (result !== COROUTINE_SUSPENDED) actualCompletion.resumeWith(Result.success(result as T))
}

/**
 * Starts the coroutine undispatched in the current thread with the given [receiver].
 *
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).startUndispatchedWithReceiver(
    receiver: R, completion: Continuation<T>
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (result !== COROUTINE_SUSPENDED) actualCompletion.resumeWith(Result.success(result as T))
}

@Suppress("UNCHECKED_CAST")
internal fun <T, R> (ScopeCoroutine<T>).startUndispatchedOrReturn(
    receiver: R,
    block: suspend R.() -> T,
): Any? {
    // The block runs with the scope coroutine itself as its continuation; a thrown exception
    // becomes a CompletedExceptionally state instead of propagating.
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    // Passes the result to the job state machine, which reports waiting children, an exceptional
    // final state, or the boxed value to unbox.
    val result2 = this.makeCompletingOnce(result)
    return when {
        result2 === COMPLETING_WAITING_CHILDREN -> {
            COROUTINE_SUSPENDED
        } // children still running: suspend
        result2 is CompletedExceptionally -> {
            throw result2.cause
        }
        else -> {
            result2.unboxState()
        }
    }
}

@Suppress("UNCHECKED_CAST")
internal fun <T, R> (ScopeCoroutine<T>).startUndispatchedOrReturnIgnoreException(
    receiver: R,
    block: suspend R.() -> T,
): Any? {
    val result = run {
        try {
            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }
    }
    return when {
        result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
        else -> {
            val result2 = this.makeCompletingOnce(result)
            when {
                result2 === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED // children still running: suspend
                result2 is CompletedExceptionally -> {
                    val cause = result2.cause
                    // a timeout of this very coroutine is not rethrown; the block's own result is used instead
                    if (cause is TimeoutCancellationException && cause.coroutine === this) {
                        // If the block itself threw, its own exception is rethrown rather than the
                        // timeout; otherwise its raw result is returned without unboxing.
                        return (result as? CompletedExceptionally)?.let { throw it.cause } ?: result
                    } else {
                        throw cause
                    }
                }
                else -> result2.unboxState()
            }
        }
    }
}
