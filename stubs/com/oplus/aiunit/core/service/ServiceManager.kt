// Stand-in for the AI-unit SDK's service manager, the connection to the AI-unit service app: here it holds the
// engines (UnitEngine) that serve the units by name. A unit with no engine is absent, as on a device without it.
package com.oplus.aiunit.core.service

import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap

object ServiceManager {
    /** The version of the stand-in service: as new as any the app asks for. */
    const val SERVICE_VERSION = 400003

    private val engines: MutableMap<String, UnitEngine> by lazy {
        ConcurrentHashMap<String, UnitEngine>().also { map ->
            ServiceLoader.load(UnitEngine::class.java, UnitEngine::class.java.classLoader).forEach { engine ->
                engine.unitNames.forEach { map[it] = engine }
            }
        }
    }

    @JvmStatic
    fun register(engine: UnitEngine) {
        engine.unitNames.forEach { engines[it] = engine }
    }

    @JvmStatic
    fun unregister(engine: UnitEngine) {
        engine.unitNames.forEach { engines.remove(it, engine) }
    }

    @JvmStatic
    fun findEngine(unitName: String?): UnitEngine? = unitName?.let { engines[it] }
}
