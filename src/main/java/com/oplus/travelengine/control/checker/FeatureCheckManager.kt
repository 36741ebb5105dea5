/*
 * Routes a feature key to its registered EngineFeatureChecker, runs that checker's local
 * pre-check, then lets it answer availability. checkerMap starts empty and is filled only through
 * registerChecker. The engine objects are touched first so that they are initialized before the
 * lookup.
 */
package com.oplus.travelengine.control.checker

import android.content.Context
import ai.callback.FeatureCallback
import app.util2.Logger as LogUtils
import com.oplus.travelengine.engine.IntelligenceEngine
import com.oplus.travelengine.engine.NotionEngine
import com.oplus.travelengine.engine.OCarEngine

internal object FeatureCheckManager {
    private const val TAG = "FeatureCheckManager"
    /**
     * Lookup is by exact key, and a later registration under the same key replaces the earlier
     * checker.
     */
    private val checkerMap: MutableMap<String, EngineFeatureChecker> = LinkedHashMap()

    private fun getInternalChecker(type: String): EngineFeatureChecker? {
        return checkerMap[type]
    }

    private fun initEngines() {
        OCarEngine
        NotionEngine
        IntelligenceEngine
    }

    fun registerChecker(type: String, checker: EngineFeatureChecker) {
        checkerMap[type] = checker
    }

    fun checkFeature(context: Context, featureType: String, callback: FeatureCallback) {
        // 引用各引擎对象，确保其已初始化
        initEngines()

        val checker = getInternalChecker(featureType)
        //找不到对应的功能检查器或预检查不通过均不支持此功能
        if (checker == null || !checker.preCheck(context)) {
            LogUtils.d(TAG,"this feature:$featureType config not found or preCheck not passed!")
            callback.featureAvailable(false)
            return
        }

        checker.featureAvailable(context, callback)
    }
}
