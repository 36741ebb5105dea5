package app.util2

/**
 * 恢复应用以失败结束的事件
 */
class RestoreFinishedEvent
