package app.util2

/**
 * 用户离开（退出）当前应用的事件
 */
class AppExitEvent
