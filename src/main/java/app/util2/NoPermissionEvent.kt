package app.util2

/**
 * 缺少录音权限的事件：面板收到后关闭并去申请权限
 */
class NoPermissionEvent
