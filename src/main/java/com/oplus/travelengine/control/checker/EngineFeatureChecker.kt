package com.oplus.travelengine.control.checker

import android.content.Context
import com.oplus.travelengine.IFeatureCallback
import com.oplus.travelengine.listener.CallbackReference as CallbackHolder
import ai.callback.FeatureCallback
import app.util2.Logger as LogUtils
import com.oplus.travelengine.engine.BaseNotionEngine2
import java.util.function.Consumer

private const val TAG = "EngineFeatureChecker"

/**
 * Pre-checks run locally in order; the availability answer comes from the remote engine through
 * mAvailableConsumer.
 */
open class EngineFeatureChecker(
    private val featureType: String,
    private val mInstallChecker: List<FeatureChecker>?,
    private val mAvailableConsumer: Consumer<IFeatureCallback.Stub>?,
    val engine: BaseNotionEngine2
) : FeatureChecker {
    override val name: String
        get() = "EngineFeatureChecker"

    /**
     * Stops at the first failing checker; a null or empty list passes.
     */
    override fun preCheck(context: Context): Boolean {
        // 先进行检查
        mInstallChecker?.forEach { checker ->
            if (!checker.preCheck(context)) {
                LogUtils.d(TAG, "the checker:${checker.name} check failed")
                return false
            }
        }
        return true
    }

    open fun featureAvailable(context: Context, callback: FeatureCallback) {
        // The service is released right after the request is handed to mAvailableConsumer, not after
        // the remote answer arrives.
        engine.connect(context, {
            val callbackHolder = CallbackHolder<FeatureCallback>(callback)
            LogUtils.d(TAG, "check feature:$featureType available")
            try {
                // When mAvailableConsumer is null, no callback is ever delivered on the success
                // path.
                mAvailableConsumer?.accept(object : IFeatureCallback.Stub() {
                    override fun featureAvailable(available: Boolean) {
                        callbackHolder.dispatch { callback -> callback?.featureAvailable(available) }
                    }
                })
                engine.release()
            } catch (e: Exception) {
                LogUtils.w(TAG, "check feature:$featureType exception", e)
                // An exception in the request still releases nothing here; only a failure answer
                // is sent.
                callbackHolder.dispatch { callback -> callback?.featureAvailable(false) }
            }

        }) {
            // Connection failure answers false and releases the service.
            LogUtils.d(TAG, "featureAvailable checkServiceConnected connFailed")
            callback.featureAvailable(false)
            engine.release()
        }
    }
}
