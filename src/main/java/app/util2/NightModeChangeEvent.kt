package app.util2

/**
 * 深色模式改变的事件，携带新的模式
 */
class NightModeChangeEvent(val isNightMode: Boolean)
