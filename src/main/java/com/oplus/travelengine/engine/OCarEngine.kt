/*
 * Singleton engine that registers five car features with FeatureCheckManager and forwards
 * availability queries and generic API calls to a car service. Each checker pairs a feature key
 * with install checkers, which set minimum app versions or a car state. Four of the features also
 * get a consumer that asks the car service through an IFeatureCallback. The car service proxy is
 * looked up lazily from binderPool with code 1 and cached until onServiceReady drops it. apiCall
 * connects first, then forwards the name and bundle; both results and connection failures reach
 * the caller through CallbackHolder.
 */
package com.oplus.travelengine.engine

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.oplus.travelengine.IApiCallback
import com.oplus.travelengine.IFeatureCallback
import com.oplus.travelengine.api.IOCarService
import com.oplus.travelengine.control.checker.AppVersionCheckInfo
import com.oplus.travelengine.control.checker.AppVersionChecker
import com.oplus.travelengine.control.checker.EngineFeatureChecker
import com.oplus.travelengine.control.checker.FeatureCheckManager
import com.oplus.travelengine.control.checker.OCarEngineFeatureChecker
import com.oplus.travelengine.control.checker.OCarStateChecker
import ai.callback.ResultCallback
import com.oplus.travelengine.listener.CallbackReference as CallbackHolder

/**
 * The object keeps a Context (passed as engine = this to checkers), which lint flags on static
 * fields.
 */
@SuppressLint("StaticFieldLeak")
object OCarEngine : BaseNotionEngine2() {

    private var carService: IOCarService? = null

    /**
     * Navigation is the only feature registered with a null install checker; the other four pass
     * version lists.
     */
    override fun init() {
        FeatureCheckManager.registerChecker(
            "feature_cal_navigation",
            EngineFeatureChecker(
                "feature_cal_navigation",
                mInstallChecker = null,
                mAvailableConsumer = { notifyNaviFeature(it) },
                engine = this
            )
        )
        // Quick navigation needs travelengine version 13000002 or later; listOf combines the given
        // checkers.
        val installChecker1 = listOf(
            AppVersionChecker(
                AppVersionCheckInfo("com.oplus.travelengine", 13000002L)
            )
        )
        FeatureCheckManager.registerChecker(
            "feature_quick_navigation",
            EngineFeatureChecker(
                "feature_quick_navigation",
                installChecker1,
                mAvailableConsumer = { notifyTravelEngineFeature(it) },
                engine = this
            )
        )
        // Address-to-car needs both packages at their listed minimum versions inside one
        // AppVersionChecker, plus an OCarStateChecker built with 4.
        val installChecker2 = listOf(
            AppVersionChecker(
                AppVersionCheckInfo("com.oplus.travelengine", 13000002L),
                AppVersionCheckInfo("com.oplus.ocar", 13000001L)
            ),
            OCarStateChecker(4)
        )

        FeatureCheckManager.registerChecker(
            "feature_address_to_car",
            EngineFeatureChecker(
                "feature_address_to_car",
                installChecker2,
                mAvailableConsumer = { notifyAddressToCarFeature(it) },
                engine = this
            )
        )
        // Address collect and shake navigation each get their own list with the same single
        // travelengine version requirement as quick navigation.
        val installChecker3 = listOf(
            AppVersionChecker(
                AppVersionCheckInfo("com.oplus.travelengine", 13000002L)
            )
        )
        FeatureCheckManager.registerChecker(
            "feature_address_collect",
            EngineFeatureChecker(
                "feature_address_collect",
                installChecker3,
                mAvailableConsumer = { notifyAddressCollectFeature(it) },
                engine = this
            )
        )
        val installChecker4 = listOf(
            AppVersionChecker(
                AppVersionCheckInfo("com.oplus.travelengine", 13000002L)
            )
        )
        // Shake navigation uses OCarEngineFeatureChecker, which receives an api name and a
        // parameter bundle instead of a consumer.
        FeatureCheckManager.registerChecker(
            "feature_shake_navigation",
            OCarEngineFeatureChecker(
                "feature_shake_navigation",
                "ShakeNavi",
                Bundle().apply {
                    putInt("shake_navi_api_type", 0)
                },
                installChecker4,
                engine = this
            )
        )
    }

    /**
     * Returns null when binderPool is null. The notify functions and apiCall's connect step then
     * do nothing, and this code invokes no callback.
     */
    private fun fetchCarService(): IOCarService? {
        if (carService == null) {
            // set binder
            carService = IOCarService.Stub.asInterface(binderPool?.queryBinder(mContext.packageName, 1))
        }
        return carService
    }

    private fun notifyNaviFeature(featureCallback: IFeatureCallback.Stub) {
        fetchCarService()?.naviFeatureAvailable(featureCallback)
    }

    private fun notifyTravelEngineFeature(featureCallback: IFeatureCallback.Stub) {
        fetchCarService()?.travelEngineFeatureAvailable(featureCallback)
    }

    private fun notifyAddressToCarFeature(featureCallback: IFeatureCallback.Stub) {
        fetchCarService()?.addressToCarFeatureAvailable(featureCallback)
    }

    private fun notifyAddressCollectFeature(featureCallback: IFeatureCallback.Stub) {
        fetchCarService()?.addressCollectFeatureAvailable(featureCallback)
    }

    /**
     * Drops the cached proxy so the next fetchCarService queries binderPool again.
     */
    override fun onServiceReady() {
        carService = null
    }

    fun apiCall(context: Context, apiName: String, bundle: Bundle, callback: ResultCallback?) {
        val cb = CallbackHolder(callback)
        connect(
            context,
            doConnect = {
                fetchCarService()?.apiCall(apiName, bundle, object : IApiCallback.Stub() {
                    override fun onResult(resultCode: Int, resultMessage: String?, args: Bundle?) {
                        // A null result message is passed on as an empty string.
                        cb.dispatch { it?.onResult(resultCode, resultMessage?:"", args) }
                    }
                })
            },
            doFail = {
                cb.dispatch { it?.onResult(-1, "", Bundle()) }
                release()
            }
        )
    }

}
