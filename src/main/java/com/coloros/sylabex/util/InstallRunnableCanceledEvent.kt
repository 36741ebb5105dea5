package com.coloros.sylabex.util

/**
 * 恢复安装任务已被取消的事件
 */
class InstallRunnableCanceledEvent
