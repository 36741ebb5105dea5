/*
 * Wraps the given engine's checkServiceConnected call as a no-argument function.
 */
package com.oplus.travelengine.engine

internal class EngineCheckServiceConnectedClosure(private val engine: Engine): () -> Unit {

    override fun invoke() {
        engine.checkServiceConnected()
    }
}
