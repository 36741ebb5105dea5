package com.coloros.sylabex.base

import com.coloros.sylabex.SylaBexApplication

/**
 * 记录是否有二级页面（[StepActivity]）正在显示，以及本应用自己的包名
 */
object StepStatusProvider {

    @Volatile
    private var active = false

    @JvmStatic
    fun setStatus(status: Boolean) {
        active = status
    }

    @JvmStatic
    fun isActive(): Boolean = active

    @JvmStatic
    fun getContentUri(): String = SylaBexApplication.getContext().packageName
}
