package com.coloros.sylabex.ui.custom

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.util2.DelayExecutor
import app.util2.Logger
import com.coloros.sylabex.R
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.repository.helper.MusicSongData
import databinding.RecognizeMusicPanelBinding

/**
 * 听歌识曲侧边面板：显示在触发的一侧，识别中提示聆听，识别到歌曲后显示歌曲卡片（点按去播放），
 * 未识别到时可以再次识别；没有安装音乐应用时给出去应用市场安装的入口。
 * 识别的节奏由面板驱动：开始识别后每 [HAND_OVER_INTERVAL] 交出一次录音，[RECOGNIZE_TIME] 后超时并交出最后一段。
 */
class MibeRiaPanelView(private var isLeft: Boolean) : FrameLayout(SylaBexApplication.getContext()) {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val binding = RecognizeMusicPanelBinding.inflate(LayoutInflater.from(context))
    private val windowParams = WindowManager.LayoutParams()
    private var onPanelClosing: () -> Unit = {}
    private var onPanelClosed: () -> Unit = {}
    private var onTimeout: () -> Unit = {}
    private var onStartRecognized: () -> Unit = {}
    private var onStartRecognizing: () -> Unit = {}
    private var onStopRecognizing: () -> Unit = {}
    private var onPanelShown: () -> Unit = {}
    private var recognizing = false
    private var elapsed = 0L
    private val handOver = object : Runnable {
        override fun run() {
            if (!recognizing) return
            elapsed += HAND_OVER_INTERVAL
            if (elapsed < RECOGNIZE_TIME) {
                onStartRecognized()
                postDelayed(this, HAND_OVER_INTERVAL)
            } else {
                // The recording stops, then what was recorded goes out as the last segment.
                recognizing = false
                onTimeout()
                onStartRecognized()
                postDelayed(noResult, RESULT_WAIT)
            }
        }
    }
    private val noResult = Runnable { onVoiceGetFailed() }

    init {
        addView(binding.root)
        binding.stopButton.setOnClickListener { closePanel() }
    }

    fun setOnPanelClosing(block: () -> Unit) { onPanelClosing = block }

    fun setOnPanelClosed(block: () -> Unit) { onPanelClosed = block }

    fun setOnTimeout(block: () -> Unit) { onTimeout = block }

    fun setOnStartRecognized(block: () -> Unit) { onStartRecognized = block }

    fun setOnStartRecognizing(block: () -> Unit) { onStartRecognizing = block }

    fun setOnStopRecognizing(block: () -> Unit) { onStopRecognizing = block }

    fun setOnPanelShown(block: () -> Unit) { onPanelShown = block }

    /**
     * Shows the panel at height [y]; without the music app it offers the market page of it instead of recognizing.
     */
    fun showPanel(y: Int, isInstalled: Boolean) {
        windowParams.apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            format = PixelFormat.RGBA_8888
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            this.y = y
        }
        setCompactLayout(isLeft)
        if (!isInstalled) {
            binding.tipText.setText(R.string.music_recognition_install_hint)
            showButton(R.string.music_recognition_go_install) { launchMarket() }
        }
        if (!isAttachedToWindow) windowManager.addView(this, windowParams)
        onPanelShown()
    }

    fun setCompactLayout(isLeft: Boolean) {
        this.isLeft = isLeft
        windowParams.gravity = Gravity.TOP or if (isLeft) Gravity.START else Gravity.END
        if (isAttachedToWindow) windowManager.updateViewLayout(this, windowParams)
    }

    fun startRecognizing() {
        Logger.debug(TAG, "startRecognizing")
        removeCallbacks(handOver)
        removeCallbacks(noResult)
        binding.tipText.setText(R.string.music_recognition_waiting_tip)
        binding.tipText.visibility = View.VISIBLE
        binding.nameText.visibility = View.GONE
        binding.singersText.visibility = View.GONE
        binding.recordButton.visibility = View.GONE
        recognizing = true
        elapsed = 0
        onStartRecognizing()
        postDelayed(handOver, HAND_OVER_INTERVAL)
    }

    /**
     * The song card: name, singers and album; its button opens the song where it plays.
     */
    fun setShowMusicInfo(song: MusicSongData) {
        Logger.debug(TAG, "song: ${song.mMusicName}")
        removeCallbacks(handOver)
        removeCallbacks(noResult)
        if (recognizing) {
            recognizing = false
            onStopRecognizing()
        }
        binding.tipText.visibility = View.GONE
        binding.nameText.text = song.mMusicName
        binding.nameText.visibility = View.VISIBLE
        binding.singersText.text = listOf(song.mMusicSingers, song.mMusicAlbum).filter { it.isNotEmpty() }.joinToString(" · ")
        binding.singersText.visibility = View.VISIBLE
        showButton(R.string.go_to_play) {
            song.mMusicDeepLink?.let { context.startActivity(it) }
            closePanel()
        }
    }

    fun onVoiceGetFailed() {
        removeCallbacks(handOver)
        removeCallbacks(noResult)
        if (recognizing) {
            recognizing = false
            onStopRecognizing()
        }
        binding.tipText.setText(R.string.music_recognition_no_result)
        binding.tipText.visibility = View.VISIBLE
        showButton(R.string.music_recognition_again) { startRecognizing() }
    }

    fun refreshUIMode(isHidden: Boolean) {
        binding.root.visibility = if (isHidden) View.INVISIBLE else View.VISIBLE
        binding.root.requestLayout()
    }

    fun closePanel() {
        removeCallbacks(handOver)
        removeCallbacks(noResult)
        recognizing = false
        onPanelClosing()
        DelayExecutor.post {
            if (isAttachedToWindow) windowManager.removeView(this)
            onPanelClosed()
        }
    }

    private fun showButton(text: Int, action: () -> Unit) {
        binding.recordButton.setText(text)
        binding.recordButton.visibility = View.VISIBLE
        binding.recordButton.setOnClickListener { action() }
    }

    private fun launchMarket() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$MUSIC_PACKAGE"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }.onFailure { Logger.error(TAG, "no market: ${it.message}") }
        closePanel()
    }

    companion object {
        private const val TAG = "MibeRiaPanelView"
        private const val MUSIC_PACKAGE = "com.heytap.music"
        private const val HAND_OVER_INTERVAL = 3000L
        private const val RECOGNIZE_TIME = 15000L
        private const val RESULT_WAIT = 10000L
    }
}
