package com.coloros.sylabex.util

/**
 * 正在安装对话框显示的事件
 */
class InstallingDialogEvent
