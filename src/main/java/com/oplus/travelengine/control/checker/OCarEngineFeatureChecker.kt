/*
 * Feature checker that calls OCarEngine directly with the configured API name and fixed bundle.
 * Result code 1 maps to available and any other code maps to unavailable. Pre-checks are inherited
 * unchanged.
 */
package com.oplus.travelengine.control.checker

import android.content.Context
import android.os.Bundle
import ai.callback.FeatureCallback
import ai.callback.ResultCallback
import com.oplus.travelengine.engine.BaseNotionEngine2
import com.oplus.travelengine.engine.OCarEngine

/**
 * 车机引擎特性检查器
 *
 * 通过 OCarEngine 的接口调用检查功能是否可用
 */
internal class OCarEngineFeatureChecker(
    featureName: String, 
    private val apiName: String, 
    private val bundle: Bundle, 
    checkers: List<FeatureChecker>?, 
    engine: BaseNotionEngine2
) : EngineFeatureChecker(featureName, checkers, null, engine) {
    
    override fun featureAvailable(context: Context, callback: FeatureCallback) {
        if (engine is OCarEngine) {
            engine.apiCall(context, apiName, bundle, object : ResultCallback {
                override fun onResult(code: Int, result: String, extras: Bundle?) {
                    callback.featureAvailable(code == 1)
                }
            })
        }
    }
}
