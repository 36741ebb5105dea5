/*
 * Exposes three named marker objects built from the coroutines library's internal Symbol type,
 * which is reachable only with these visibility suppressions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package coroutines

import kotlinx.coroutines.internal.Symbol

object Symbols {
    val NULL = Symbol("NULL")
    val UNINITIALIZED = Symbol("UNINITIALIZED")
    val DONE = Symbol("DONE")
}
