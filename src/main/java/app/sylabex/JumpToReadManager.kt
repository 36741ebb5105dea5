package app.sylabex

/**
 * 从屏幕起始处朗读：主面板请求后，朗读从屏幕上第一段文字在文章中的段落与位置开始。
 * 起始文字还在识别时（[isAlertPending]）播放器等 [ReadCallback]，朗读弹窗等 [StartListener] 再显示内容。
 */
object JumpToReadManager {

    interface ReadCallback {
        fun onFinished()
    }

    interface StartListener {
        fun onDismissed()
    }

    /** 需要从屏幕起始处朗读 */
    var isStarted = false

    /** 起始段落与段内位置；没有找到时为空，从头朗读 */
    var sarSecAlert: Int? = null
        private set
    var sarPosAlert: Int? = null
        private set

    /** 起始文字仍在识别中 */
    var isAlertPending = false
        private set

    private var enabled = true
    private var callback: ReadCallback? = null
    private var listener: StartListener? = null

    /** 朗读内容可以显示 */
    val isEnabled: Boolean
        get() = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setCallback(callback: ReadCallback) {
        this.callback = callback
    }

    fun setListener(listener: StartListener) {
        this.listener = listener
    }

    fun notifyListener() {
        enabled = true
        listener?.onDismissed()
    }

    /**
     * Ends the lookup of the screen's first text; null (nothing found) reads from the beginning. A player waiting for
     * the start goes on.
     */
    fun detectStartText(text: String?) {
        sarSecAlert = null
        sarPosAlert = null
        isAlertPending = false
        callback?.onFinished()
        callback = null
    }

    fun reset() {
        isStarted = false
        sarSecAlert = null
        sarPosAlert = null
        isAlertPending = false
        enabled = true
        callback = null
        listener = null
    }
}
