/*
 * Runs a floating music-recognition panel that is added straight to the window manager as an
 * overlay and slides in from the left or right edge. showPanel sets the window params, adds the
 * view once and registers PanelLayoutListener. After the first layout that listener widens the
 * panel, parks it off screen and moves it in. startRecognizing starts a timer chain on the view's
 * handler that calls the owner's callbacks until a result, a failure, the time limit or a close.
 * setShowMusicInfo, onVoiceGetFailed and closePanel each cancel that chain first. The owner wires
 * behaviour through the setOn callbacks, which default to objects that do nothing.
 */
package com.coloros.sylabex.ui.custom

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.util2.DelayExecutor
import app.util2.Logger
import com.coloros.sylabex.R
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.repository.datasource.PrivilegeRepository
import com.coloros.sylabex.repository.db.daos.PrivilegeMarketBean
import com.coloros.sylabex.repository.helper.MusicSongData
import com.coloros.sylabex.util.ResourceUtil as UiUtil
import databinding.RecognizeMusicPanelBinding

/**
 * 听歌识曲侧边面板：显示在触发的一侧，从屏幕边缘滑入，识别中提示聆听，识别到歌曲后显示歌曲卡片（点按去播放），
 * 未识别到时可以再次识别；没有安装音乐应用时给出应用市场的安装入口（链接由 [PrivilegeRepository] 取得）。
 * 识别的节奏由面板驱动：开始识别后每 [HAND_OVER_INTERVAL] 交出一次录音，[RECOGNIZE_TIME] 后超时并交出最后一段。
 */
class MibeRiaPanelView(private var isLeft: Boolean) : FrameLayout(SylaBexApplication.getContext()) {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val binding = RecognizeMusicPanelBinding.inflate(LayoutInflater.from(context))
    private val windowParams = WindowManager.LayoutParams()
    /**
     * Every callback starts as a do-nothing object, so the panel can invoke it whether or not the
     * owner set one; each setter replaces the previous block.
     */
    private var onPanelClosing: () -> Unit = NoOpActionE
    private var onPanelClosed: () -> Unit = NoOpActionF
    private var onTimeout: () -> Unit = NoOpActionH
    private var onStartRecognized: () -> Unit = NoOpActionI
    private var onStartRecognizing: () -> Unit = NoOpActionJ
    private var onStopRecognizing: () -> Unit = NoOpActionK
    private var onPanelShown: (MibeRiaPanelView) -> Unit = NoOpPanelConsumer
    /**
     * True from startRecognizing until a result, failure, timeout or close; handOver checks it, so
     * a run that was already queued does nothing once recognition has stopped.
     */
    private var recognizing = false
    /**
     * Milliseconds of recognition so far, advanced by HAND_OVER_INTERVAL on each handOver run and
     * reset to 0 by startRecognizing.
     */
    private var elapsed = 0L
    /**
     * translationX of the panel while parked off screen, set by PanelLayoutListener after the
     * first layout; closePanel animates back to it.
     */
    private var slideOffset = 0f
    private val handOver = object : Runnable {
        override fun run() {
            if (!recognizing) return
            elapsed += HAND_OVER_INTERVAL
            // With the companion values the runs come at 3, 6, 9 and 12 s, each calling
            // onStartRecognized and rescheduling; at the fifth run elapsed reaches 15000, which is
            // not below RECOGNIZE_TIME, so the timeout branch runs instead.
            if (elapsed < RECOGNIZE_TIME) {
                onStartRecognized()
                postDelayed(this, HAND_OVER_INTERVAL)
            } else {
                // The recording stops, then what was recorded goes out as the last segment.
                recognizing = false
                onTimeout()
                onStartRecognized()
                // Unless setShowMusicInfo, onVoiceGetFailed or closePanel removes it within
                // RESULT_WAIT, noResult switches the panel to the no-result state.
                postDelayed(noResult, RESULT_WAIT)
            }
        }
    }
    /**
     * Posted only from the timeout branch; every state change below removes it together with
     * handOver.
     */
    private val noResult = Runnable { onVoiceGetFailed() }

    /** Gap between the panel and the screen edge it slides in from. */
    val mLimitMarginHorizontal: Float = resources.getDimension(R.dimen.music_panel_margin_horizontal)

    init {
        // The inflated layout is added here, but the view reaches the screen only when showPanel
        // hands it to the window manager.
        addView(binding.root)
        binding.stopButton.setOnClickListener { closePanel() }
    }

    fun setOnPanelClosing(block: () -> Unit) { onPanelClosing = block }

    fun setOnPanelClosed(block: () -> Unit) { onPanelClosed = block }

    fun setOnTimeout(block: () -> Unit) { onTimeout = block }

    fun setOnStartRecognized(block: () -> Unit) { onStartRecognized = block }

    fun setOnStartRecognizing(block: () -> Unit) { onStartRecognizing = block }

    fun setOnStopRecognizing(block: () -> Unit) { onStopRecognizing = block }

    fun setOnPanelShown(block: (MibeRiaPanelView) -> Unit) { onPanelShown = block }

    /**
     * Shows the panel at height [y], sliding in from its side; without the music app it offers the market page of it
     * instead of recognizing.
     */
    fun showPanel(y: Int, isInstalled: Boolean) {
        windowParams.apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            format = PixelFormat.RGBA_8888
            // The overlay never takes key focus, and touches outside its bounds go to the windows
            // behind it.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // With the TOP gravity set in setCompactLayout, y is measured down from the top of the
            // screen.
            this.y = y
        }
        // When the panel is already attached, this also pushes the new y and side to the window
        // manager, because addView below is skipped then.
        setCompactLayout(isLeft)
        // Without the app, the tip and button switch to the install offer; the button asks
        // PrivilegeRepository for the market link and passes a consumer built on this panel.
        if (!isInstalled) {
            binding.tipText.setText(R.string.music_recognition_install_hint)
            showButton(R.string.music_recognition_go_install) {
                PrivilegeRepository.create().getToken(MUSIC_PACKAGE, context.packageName, PrivilegeMarketConsumer(this))
            }
        }
        // Adding an attached view again is skipped, so a repeated showPanel only updates params
        // and texts; alpha 0 keeps the panel invisible until the layout listener has placed it and
        // brought it in.
        if (!isAttachedToWindow) {
            binding.root.alpha = 0f
            windowManager.addView(this, windowParams)
            rootView.viewTreeObserver.addOnGlobalLayoutListener(PanelLayoutListener(binding.root, this, true))
        }
        onPanelShown(this)
    }

    fun setCompactLayout(isLeft: Boolean) {
        this.isLeft = isLeft
        // updateViewLayout works only on a view the window manager holds, so before showPanel adds
        // the panel the new gravity just waits in windowParams for addView.
        windowParams.gravity = Gravity.TOP or if (isLeft) Gravity.LEFT else Gravity.RIGHT
        // the card keeps to the screen's side of the widened root, which then slides it a margin away from the edge
        (binding.root as LinearLayout).gravity = if (isLeft) Gravity.LEFT else Gravity.RIGHT
        if (isAttachedToWindow) windowManager.updateViewLayout(this, windowParams)
    }

    fun isCompactLayout(): Boolean = isLeft

    fun isLeftAligned(): Boolean = isLeft

    /** Where the panel rests off screen; it slides back there when it closes. */
    fun setSlideOffset(offset: Float) { slideOffset = offset }

    fun setHiddenTranslationX(offset: Float) = setSlideOffset(offset)

    /** How far the panel moves in from its side: the margin it keeps from the edge. */
    fun getTranslationWidth(): Float = mLimitMarginHorizontal

    fun getPanelWidth(): Float = getTranslationWidth()

    fun getDecelerateInterpolator() = DecelerateInterpolator()

    fun getSlideInterpolator() = getDecelerateInterpolator()

    fun getAccelerateInterpolator() = AccelerateInterpolator()

    fun getFadeOutInterpolator() = getAccelerateInterpolator()

    fun startRecognizing() {
        Logger.debug(TAG, "startRecognizing")
        // Clears any chain or pending no-result from an earlier round, so a retry starts from
        // elapsed 0 with a single timer.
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
        // The first hand-over comes HAND_OVER_INTERVAL after this call, not at once.
        postDelayed(handOver, HAND_OVER_INTERVAL)
    }

    /**
     * The song card: name, singers and album; its button opens the song where it plays.
     */
    fun setShowMusicInfo(song: MusicSongData) {
        Logger.debug(TAG, "song: ${song.mMusicName}")
        removeCallbacks(handOver)
        removeCallbacks(noResult)
        // onStopRecognizing fires only while recognition is running, so a result that arrives
        // after the timeout does not report a second stop.
        if (recognizing) {
            recognizing = false
            onStopRecognizing()
        }
        binding.tipText.visibility = View.GONE
        binding.nameText.text = song.mMusicName
        binding.nameText.visibility = View.VISIBLE
        // Empty parts are dropped before joining: singers "A" with album "B" give "A · B", and an
        // empty album gives just "A".
        binding.singersText.text = listOf(song.mMusicSingers, song.mMusicAlbum).filter { it.isNotEmpty() }.joinToString(" · ")
        binding.singersText.visibility = View.VISIBLE
        showButton(R.string.go_to_play) {
            // Without a deep link the button only closes the panel.
            song.mMusicDeepLink?.let { context.startActivity(it) }
            closePanel()
        }
    }

    /**
     * Reached from noResult after the timeout, or called by the owner; the button then offers a
     * fresh round through startRecognizing.
     */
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
        // INVISIBLE keeps the root's size in the layout, so the window keeps its space while the
        // content is hidden.
        binding.root.visibility = if (isHidden) View.INVISIBLE else View.VISIBLE
        binding.root.requestLayout()
    }

    fun closePanel() {
        removeCallbacks(handOver)
        removeCallbacks(noResult)
        // Clearing the flag makes any handOver run still queued return at once.
        recognizing = false
        onPanelClosing()
        // Slides back to the parked offset while fading out over SLIDE_OUT_DURATION; the window is
        // removed, and onPanelClosed runs, only after the animation ends.
        binding.root.animate().translationX(slideOffset).alpha(0f).setDuration(SLIDE_OUT_DURATION).withEndAction {
            DelayExecutor.post {
                // The view is removed only while it is still attached, so a second close does not
                // try to remove it again.
                if (isAttachedToWindow) windowManager.removeView(this)
                onPanelClosed()
            }
        }.start()
    }

    private fun showButton(text: Int, action: () -> Unit) {
        // One button serves install, play and retry; each call replaces the previous click action.
        binding.recordButton.setText(text)
        binding.recordButton.visibility = View.VISIBLE
        binding.recordButton.setOnClickListener { action() }
    }

    /** Opens the music app's page in the market at the link [bean] holds. */
    fun launchMarket(bean: PrivilegeMarketBean) {
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not an
        // activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(bean.url))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // When no app can open the link, the failure is logged and the panel still closes.
        runCatching { context.startActivity(intent) }.onFailure { Logger.error(TAG, "no market: ${it.message}") }
        closePanel()
    }

    // Once laid out, widens the panel, shifts it by its own width and moves it to its final position.
    class PanelLayoutListener(
        private val mPanelView: View,
        private val panel: MibeRiaPanelView,
        private val mAnimate: Boolean
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Removes itself first so the widening and shift below happen once; another pass would
            // add the margin and shift by the width again.
            mPanelView.findViewById<LinearLayout>(R.id.root).rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val measuredWidth = mPanelView.measuredWidth.toFloat()
            val layoutParams = mPanelView.layoutParams as FrameLayout.LayoutParams
            // Example: measured width 200 and margin 16 give a root 216 wide, and the card keeps
            // to the screen side of it through the gravity set in setCompactLayout.
            layoutParams.width = (panel.mLimitMarginHorizontal + measuredWidth).toInt()
            mPanelView.layoutParams = layoutParams
            if (panel.isLeftAligned()) {
                // Moves the panel out by its own width toward its edge, from 0 to -200 on the left
                // or +200 on the right; that value becomes the closed position.
                mPanelView.translationX = mPanelView.translationX - measuredWidth
            } else {
                mPanelView.translationX = mPanelView.translationX + measuredWidth
            }
            panel.setSlideOffset(mPanelView.translationX)
            var f = 0.0f
            // Since getTranslationWidth returns mLimitMarginHorizontal, every branch gives +margin
            // for a left panel and -margin for a right one, in RTL or not; both the animated and
            // the direct paths use that target.
            if (mAnimate) {
                val view = mPanelView
                if (UiUtil.isRtl()) {
                    if (panel.isLeftAligned()) {
                        f = panel.mLimitMarginHorizontal
                    } else {
                        f = -panel.getTranslationWidth()
                    }
                } else if (panel.isLeftAligned()) {
                    f = panel.getTranslationWidth()
                } else {
                    f = -panel.mLimitMarginHorizontal
                }
                // The 300 ms decelerating slide and the 180 ms accelerating fade to full alpha
                // start together.
                view.animate()?.translationX(f)?.setInterpolator(panel.getDecelerateInterpolator())?.setDuration(300L)?.start()
                mPanelView.animate()?.alpha(1.0f)?.setInterpolator(panel.getAccelerateInterpolator())?.setDuration(180L)?.start()
                return
            }
            val view2 = mPanelView
            if (UiUtil.isRtl()) {
                if (panel.isLeftAligned()) {
                    f = panel.mLimitMarginHorizontal
                } else {
                    f = -panel.getTranslationWidth()
                }
            } else if (panel.isLeftAligned()) {
                f = panel.getTranslationWidth()
            } else {
                f = -panel.mLimitMarginHorizontal
            }
            // Without animation the panel jumps to the same resting place and is fully visible at
            // once.
            view2.translationX = f
            mPanelView.alpha = 1.0f
        }
    }

    // Callback that ignores the panel it receives.
    private object NoOpPanelConsumer : (MibeRiaPanelView) -> Unit {
        override fun invoke(mibeRiaPanelView: MibeRiaPanelView) {
            consume(mibeRiaPanelView)
        }

        fun consume(mibeRiaPanelView: MibeRiaPanelView) {
        }
    }

    private object NoOpActionH : () -> Unit {
        override fun invoke() {
        }
    }

    private object NoOpActionI : () -> Unit {
        override fun invoke() {
        }
    }

    private object NoOpActionJ : () -> Unit {
        override fun invoke() {
        }
    }

    private object NoOpActionK : () -> Unit {
        override fun invoke() {
        }
    }

    private object NoOpActionE : () -> Unit {
        override fun invoke() {
        }
    }

    private object NoOpActionF : () -> Unit {
        override fun invoke() {
        }
    }

    companion object {
        private const val TAG = "MibeRiaPanelView"
        private const val MUSIC_PACKAGE = "com.heytap.music"
        /**
         * All times are in milliseconds: a hand-over every 3 s, the timeout at 15 s on the fifth
         * tick, and a further 10 s wait for a result.
         */
        private const val HAND_OVER_INTERVAL = 3000L
        private const val RECOGNIZE_TIME = 15000L
        private const val RESULT_WAIT = 10000L
        private const val SLIDE_OUT_DURATION = 300L
    }
}
