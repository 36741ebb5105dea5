/*
 * Resumes a cancellable continuation only while it is active, logging rather than rethrowing any
 * exception the resume throws.
 */
package app.extension

import app.util2.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 扩展：可取消挂起，恢复。
 */
fun <T> CancellableContinuation<in T>.resumeIfActive(value: T) {
    kotlin.runCatching {
        if (isActive) {
            resume(value)
        }
    }.onFailure {
        Logger.e("CancellableContinuationExtension", "resumeIfActive, error", it)
    }
}
