/*
 * Starts address navigation on a background thread and reports results through
 * EngineStatusListener.onStatus. startRoamNaviInternal runs its gates in order: car availability,
 * the OCar ability service, then FeatureControl's navigation check. Only when all of them pass
 * does it hand the address to NotionEngine. Gate failures report success=false with an ErrorCodes
 * message, while engine updates go through onNaviStatus.
 */
package com.oplus.travelengine.control

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import ai.callback.EngineStatusListener
import com.oplus.travelengine.common.entity.AddressInfo
import com.oplus.travelengine.common.utils.ErrorCodes
import app.util2.Logger as LogUtils
import ocar.state.OCarStateUtils
import com.oplus.travelengine.engine.NotionEngine

/**
 * 导航控制器
 *
 * 负责处理地址导航的启动和状态回调
 */
internal object NavigationControl {

    private const val TAG = "NavigationControl"

    /**
     * 启动地址导航（在新线程中执行）
     *
     * 流程：
     * 1. 检查车型是否支持
     * 2. 检查导航服务是否存在
     * 3. 检查功能可用性（调用 FeatureControl）
     * 4. 启动导航
     *
     * @param context Android 上下文
     * @param info 地址信息
     * @param statusListener 状态监听器
     */
    @JvmStatic
    fun startRoamNavi(
        context: Context,
        info: AddressInfo?,
        statusListener: EngineStatusListener
    ) {
        // Each call spawns its own thread, so startRoamNavi returns before any check has run, and
        // listeners must not assume they are called on the caller's thread.
        Thread {
            startRoamNaviInternal(context, statusListener, info)
        }.start()
    }

    private fun startRoamNaviInternal(
        context: Context,
        statusListener: EngineStatusListener,
        info: AddressInfo?
    ) {
        try {
            LogUtils.d(TAG, "roamNaviAddress")
            // 第一步：检查车型是否支持
            if (!OCarStateUtils.isOCarAvailable(context)) {
                LogUtils.i(TAG, "Car not support.")
                statusListener.onStatus(
                    false,
                    4,
                    ErrorCodes.getErrorMessage(4)
                )
                return
            }
            // 检查导航服务是否存在
            val serviceIntent = Intent("com.oplus.ocar.ability.service.startservice")
            serviceIntent.setPackage("com.oplus.ocar")
            val packageMgr = context.packageManager
            // MATCH_ALL turns off platform result filtering; a null result means no service in
            // that package answers the action, reported as -1004.
            val resolveInfo = packageMgr.resolveService(serviceIntent, PackageManager.MATCH_ALL)
            if (resolveInfo == null) {
                statusListener.onStatus(false, -1004, ErrorCodes.getErrorMessage(-1004))
                return
            }
            // This callback may run later on another thread, and navigation only begins inside it.
            // An exception thrown there after the surrounding try has exited is not caught by this
            // catch block.
            FeatureControl.checkNavigationFeature(context) { available ->
                LogUtils.d(TAG, "FeatureControl.naviFeatureAvailable: $available")
                if (available) {
                    // 使用 NotionEngine 启动导航
                    NotionEngine.start(context, info) { code, message ->
                        onNaviStatus(statusListener, code, message)
                    }
                } else {
                    statusListener.onStatus(
                        false,
                        -1002,
                        ErrorCodes.getErrorMessage(-1002)
                    )
                }
            }
        } catch (e: Throwable) {
            LogUtils.e(TAG, "roamNaviAddress", e)
            statusListener.onStatus(false, -1002, ErrorCodes.getErrorMessage(-1002))
        }
    }

    private fun onNaviStatus(
        statusListener: EngineStatusListener,
        code: Int,
        message: String?
    ) {
        // Engine updates are passed with success=true whatever the code is, so listeners must read
        // code and message to tell progress apart from failure.
        statusListener.onStatus(true, code, message)
    }
}
