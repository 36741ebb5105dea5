/*
 * Provides a flow collector that accepts and discards every emitted value.
 */
package coroutines

import kotlinx.coroutines.flow.FlowCollector

object NoOpCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = Unit
}
