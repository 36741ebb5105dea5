package app.util2

/**
 * 关闭“需要安装”对话框的事件
 */
class NeedInstallCloseEvent
