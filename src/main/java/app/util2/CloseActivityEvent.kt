package app.util2

/**
 * 关闭当前页面的事件：收到后订阅的页面结束自己
 */
class CloseActivityEvent
