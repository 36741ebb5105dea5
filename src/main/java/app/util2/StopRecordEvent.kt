package app.util2

/**
 * 停止录音（识曲）的事件
 */
class StopRecordEvent
