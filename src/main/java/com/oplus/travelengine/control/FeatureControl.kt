/*
 * Answers whether a named feature can be used, reporting through a FeatureCallback.
 * checkNavigationFeature fixes the feature key and delegates to checkFeatureAvailable. That method
 * first requires the travel-engine package to be installed, then hands the key and the same
 * callback to FeatureCheckManager. A missing package answers false at once; otherwise the manager
 * answers, possibly later and on another thread.
 */
package com.oplus.travelengine.control

import android.content.Context
import ai.callback.FeatureCallback
import app.utils2.AppUtils
import app.util2.Logger as LogUtils
import com.oplus.travelengine.control.checker.FeatureCheckManager

/**
 * 功能可用性检查控制器
 *
 * 负责检查导航功能和通用功能的可用性
 */
internal object FeatureControl {

    private const val TAG = "FeatureControl"

    /**
     * 检查导航功能可用性
     */
    @JvmStatic
    fun checkNavigationFeature(
        context: Context,
        callback: FeatureCallback
    ) {
        checkFeatureAvailable(context, "feature_cal_navigation", callback)
    }

    /**
     * 检查指定功能的可用性
     *
     * 流程：
     * 1. 检查 com.oplus.travelengine 应用是否安装
     * 2. 交由 FeatureCheckManager 检查功能是否可用
     *
     * @param context Android 上下文
     * @param featureType 功能类型
     * @param callback 可用性检查结果回调
     */
    @JvmStatic
    fun checkFeatureAvailable(
        context: Context,
        featureType: String,
        callback: FeatureCallback
    ) {
        try {
            LogUtils.d(TAG, "travelFeatureAvailable. featureType: $featureType")
            // 第一步：检查应用是否安装
            val installed = AppUtils.isPackageInstalled(context, "com.oplus.travelengine")
            LogUtils.d(TAG, "app installed: $installed")
            if (!installed) {
                callback.featureAvailable(false)
                return
            }

            // 第二步：检查feature是否可用
            FeatureCheckManager.checkFeature(context, featureType, callback)

        } catch (e: Throwable) {
            LogUtils.e(TAG, "travelFeatureAvailable", e)
            callback.featureAvailable(false)
        }
    }

}
