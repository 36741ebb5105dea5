package app.util2

/**
 * 新的触发到来的事件：正在显示的面板收到后关闭
 */
class TriggerEvent
