/*
 * Pre-check chosen by a state code: 2 requires a connected car, 4 requires OCar availability, and
 * any other code fails the check.
 */
package com.oplus.travelengine.control.checker

import android.content.Context
import ocar.state.OCarStateUtils

internal class OCarStateChecker(private val stateCode: Int) : FeatureChecker {
    override val name: String
        get() = "OCarStateChecker"

    override fun preCheck(context: Context): Boolean {
        // 2：检查 OCar 连接状态；4：检查车型是否支持
        return when(stateCode) {
            2 ->
                OCarStateUtils.isCarConnected(context)

            4 ->
                OCarStateUtils.isOCarAvailable(context)

            else -> false
        }
    }
}
