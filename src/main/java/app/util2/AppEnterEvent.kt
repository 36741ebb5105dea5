package app.util2

/**
 * 用户进入其他应用的事件
 */
class AppEnterEvent
