package com.coloros.sylabex.base

import androidx.lifecycle.ViewModel

/**
 * 页面 ViewModel 的基类，[BaseActivity] 创建页面时调用 [clearState] 清掉上一次留下的状态
 */
open class BaseViewModel : ViewModel() {

    open fun clearState() {
    }
}
