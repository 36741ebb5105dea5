package com.coloros.sylabex.util

/**
 * 取消恢复应用安装的事件
 */
class CancelDialogEvent
