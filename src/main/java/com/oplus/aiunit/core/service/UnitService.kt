/*
 * Defines the contract callers use to manage units: set up with a context, callback and feature
 * config, send frames or config requests to named units, register clients, and check connection
 * and unit availability. getInstance always returns the same ServiceManager, built on first use.
 */
package com.oplus.aiunit.core.service

import android.content.Context
import com.oplus.aiunit.core.ConfigPackage
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.callback.RensaLiaCallback
import com.oplus.aiunit.core.callback.ClientCallback
import com.oplus.aiunit.core.data.FeatureConfig

/**
 * UnitService interface.
 * 能力中心(Unit Manager)管理接口
 */
interface UnitService {
    fun init(context: Context, rensaLiaCallback: RensaLiaCallback, featureConfig: FeatureConfig)

    fun destroy()

    // register the callback of unit
    fun registerCallback(callback: RensaLiaCallback)

    // 发送帧数据
    fun sendFrame(fp: FramePackage, unitName: String): Int

    fun request(pp: ConfigPackage, unit: String, callback: ClientCallback): Int

    // register client for unit
    fun registerUnit(unit: String, client: ClientCallback): Boolean

    // process ai data
    fun process(unit: String, inputFp: String): Int

    // check whether AI Unit connected
    fun isConnected(): Boolean

    // 判断指定能力是否可用
    fun isUnitAvailable(unit: String): Boolean

    companion object {
        /**
         * SYNCHRONIZED mode lets only one thread run the initializer, so first calls that race
         * still share one ServiceManager.
         */
        private val instanceLazy: ServiceManager by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED,
            initializer = { ServiceManager() }
        )

        @JvmStatic
        fun getInstance(): UnitService {
            return instanceLazy
        }
    }
}
