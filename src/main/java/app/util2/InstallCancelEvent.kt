package app.util2

/**
 * 用户取消恢复安装的事件
 */
class InstallCancelEvent
