package app.util2

/**
 * 关闭“重新安装”对话框的事件
 */
class ReinstallCloseEvent
