package tts.audio

/**
 * Callbacks from the audio player about playback state, progress and data needs.
 */
interface PlayerListener {
    /**
     * 音频播放器已达到播放结尾，也就是说音频播放器播放完了一段合成的语音。
     */
    fun onComplete()

    /**
     * 播放状态。
     *
     * @param code    播放错误码
     * @param message 错误内容
     */
    fun onStatus(code: Int, message: String)

    /**
     * 正在播放停止，可以更改状态为开始待合成、待播放。
     */
    fun onPause()

    /**
     * 音频播放器正式开始播放，此时可以更改按钮为播放状态。
     */
    fun onStart()

    /**
     * 音频播放器正在恢复，可以修改状态为播放状态。
     */
    fun onResume()

    /**
     * 播放结束，可以修改状态为停止状态。
     */
    fun onStop()

    /**
     * AudioTrack播放得到过程中通过索引获取的索引
     *
     * @param index  播放到的索引
     * @param string 当前播放的字词
     */
    fun onWord(index: Int, string: String)

    /**
     * 播放器要求APP传入更多的数据。
     */
    fun onRequestMoreData()
}
