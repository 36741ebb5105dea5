package app.util2

/**
 * 关闭恢复应用对话框的事件
 */
class CloseDialogEvent
