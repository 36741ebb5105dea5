/*
 * Pre-check that passes only when AppUtils.isVersionSupported accepts every configured package and
 * version pair, stopping at the first rejection; with no pairs configured it passes.
 */
package com.oplus.travelengine.control.checker

import android.content.Context
import app.utils2.AppUtils

/**
 * 检查目标应用版本的检查器
 */
internal class AppVersionChecker(vararg info: AppVersionCheckInfo) : FeatureChecker {
    private val checkInfos: MutableList<AppVersionCheckInfo> = info.toMutableList()
    override val name: String
        get() = "AppVersionChecker"

    override fun preCheck(context: Context): Boolean {
        checkInfos.forEach {
            if (!AppUtils.isVersionSupported(context, it.targetVersionCode, it.packageName)) {
                return false
            }
        }
        return true
    }
}
