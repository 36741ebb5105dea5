/*
 * Shows a bottom-anchored TTS playback panel in its own full-screen dimmed window. The panel has a
 * main page and two selection lists, voice type and speed, that share one scene container.
 * animateSwitchTo swaps these pages by cross-fading them and tweening the container height between
 * heights recorded in viewPositions after the first layout pass. The animating flag blocks touches
 * and back presses while a page switch or play-state fade runs. A list click writes the chosen
 * index to TtsNetwork and SpUtil, updates the summary row and refreshes the player, while
 * bindPlayer feeds the player's text and state callbacks into the scrolling title and the
 * play/pause icon fade.
 */
package com.coloros.sylabex.ui.ttsArtical

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.util.ArrayMap
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.PathInterpolator
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.coloros.sylabex.R
import com.coloros.sylabex.repository.helper.tts.TtsNetwork
import com.coloros.sylabex.ui.customView.AutoScrollTextView
import com.coloros.sylabex.util.TrackingHelper as StatisticsUtil
import com.garberex.appcompat.list.COUIListView
import com.garberex.appcompat.uiutil.UIUtil
import com.garberex.responsiveui.config.UIConfig

import app.util2.Logger as LogUtil
import common.SpUtil
import common.runOnMainThread
import media.setPausedByHeadset

class TTSPlayWindow(context: Context) : TTSBaseWindow(context) {
    private val TAG = "TTSPlayWindow"

    private var contentView: View? = null
    private var typeListView: View? = null
    private var speedListView: View? = null
    private var currentView: View? = null
    private var sceneContainer: ViewGroup? = null
    /**
     * Loaded lazily from the same array resource the type list adapter uses, so setType shows the
     * same text as the list row at that position.
     */
    private val mTypeList: Array<String> by lazy { resources.getStringArray(2130903058) }
    /**
     * Set at the start of a page switch or play-state fade and cleared when it ends; while it is
     * true, dispatchTouchEvent drops every touch and handleBackPress returns false.
     */
    private var animating = false
    private var scrollTitleView: AutoScrollTextView? = null

    // Measured height of each page shown in the scene container
    private val viewPositions = ArrayMap<View, Int>()

    /**
     * Reuses the first child if there is one, otherwise inflates the player layout, then re-adds
     * it at the bottom with margins chosen by currentUIConfigStatus. The child is removed first
     * because addView rejects a view that already has a parent; for a freshly inflated view the
     * removal does nothing. UNKNOWN status uses the same margins as FOLD. This runs in initViews,
     * on attach and on configuration change, so the margins follow the current screen size.
     */
    private fun adjustLayoutForStatus() {
        val child: View = if (childCount > 0) {
            getChildAt(0)
        } else {
            View.inflate(context, R.layout.tts_window_player, null)
        }
        when (currentUIConfigStatus) {
            UIConfig.Status.FOLD -> {
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(
                    resources.getDimension(2131165974).toInt(), 0,
                    resources.getDimension(2131165974).toInt(),
                    resources.getDimension(2131165991).toInt()
                )
                params.gravity = Gravity.BOTTOM
                removeView(child)
                addView(child, params)
            }

            UIConfig.Status.UNFOLD -> {
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(
                    resources.getDimension(2131165975).toInt(), 0,
                    resources.getDimension(2131165975).toInt(),
                    resources.getDimension(2131165982).toInt()
                )
                params.gravity = Gravity.BOTTOM
                removeView(child)
                addView(child, params)
            }

            else -> {
                LogUtil.d(
                    "ResponsiveUIConfig",
                    "undefined orientation Status unknown !!! Use default layout params"
                )
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(
                    resources.getDimension(2131165974).toInt(), 0,
                    resources.getDimension(2131165974).toInt(),
                    resources.getDimension(2131165991).toInt()
                )
                params.gravity = Gravity.BOTTOM
                removeView(child)
                addView(child, params)
            }
        }
    }

    // Cross-fades from the current page to the target page while animating the container height
    private fun animateSwitchTo(target: View) {
        // Does nothing while another switch runs or when the target is already shown. It relies on
        // the post in initViews having recorded both heights, because the !! lookups fail for a
        // page with no entry.
        if (!animating && currentView != target) {
            val startHeight = viewPositions[currentView]!!.toFloat()
            val endHeight = viewPositions[target]!!.toFloat()
            val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
            animating = true
            animator.addUpdateListener {
                val value = it.animatedValue as Float
                // The fade is split in halves: at 0.25 the old page has alpha 0.5 and the target
                // 0, and at 0.75 the old page has 0 and the target 0.5, so the two pages never
                // show together.
                if (value < 0.5f) {
                    currentView?.alpha = 1.0f - 2 * value
                    target.alpha = 0.0f
                } else {
                    currentView?.alpha = 0.0f
                    target.alpha = (value - 0.5f) * 2
                }
                // The close button copies the main page's alpha and is hidden once that alpha
                // reaches 0, so it fades out on the way to a list and back in on the return.
                contentView?.let { content ->
                    val alpha = content.alpha
                    val closeView = findViewById<ImageView>(R.id.tts_close)
                    closeView.alpha = alpha
                    if (alpha == 0.0f) {
                        closeView.visibility = View.GONE
                    } else {
                        closeView.visibility = View.VISIBLE
                    }
                }
                // Height moves linearly with the interpolated value; from 300 to 500 px at value
                // 0.25 this gives 300 + 200 × 0.25 = 350.
                setSceneHeight(((endHeight - startHeight) * value + startHeight).toInt())
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The target is GONE at this point, hidden by the initViews post or a previous
                    // switch, so it is made visible at alpha 0 before the first frame.
                    setSceneHeight(startHeight.toInt())
                    target.visibility = View.VISIBLE
                    target.alpha = 0.0f
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The old page is set to GONE so it stops taking layout space; only then does
                    // the target become currentView and input is unblocked.
                    currentView?.visibility = View.GONE
                    currentView = target
                    animating = false
                }
            })
            animator.duration = 417L
            animator.interpolator = PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f)
            animator.start()
        }
    }

    /**
     * adjustLayoutForStatus runs first so the panel is attached before any findViewById below
     * looks inside it.
     */
    override fun initViews() {
        adjustLayoutForStatus()

        // Consumes clicks on the panel so they do not reach the outer window
        findViewById<LinearLayout>(R.id.tts_container).setOnClickListener { }

        // The root fills the whole window, so a tap outside the panel lands here and behaves like
        // a back press.
        setOnClickListener {
            handleBackPress()
        }

        val backDrawable = resources.getDrawable(2131231561)
        // Auto-mirroring flips the back arrow in right-to-left layouts.
        backDrawable.isAutoMirrored = true

        findViewById<ImageView>(R.id.tts_back).setImageDrawable(backDrawable)
        findViewById<ImageView>(R.id.tts_back).setOnClickListener {
            backToContent()
        }

        findViewById<ImageView>(R.id.tts_close).setOnClickListener {
            dismissWindow()
        }

        findViewById<LinearLayout>(R.id.chose_voice_type).setOnClickListener {
            typeListView?.let { animateSwitchTo(it) }
        }

        findViewById<LinearLayout>(R.id.chose_voice_speed).setOnClickListener {
            speedListView?.let { animateSwitchTo(it) }
        }

        // Shrinks the button to 95% while it is pressed. Returning false leaves the event
        // unconsumed, so the click listener below still fires.
        findViewById<FrameLayout>(R.id.tts_play_pause).setOnTouchListener { v, event ->
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    v.scaleX = 0.95f
                    v.scaleY = 0.95f
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.scaleX = 1.0f
                    v.scaleY = 1.0f
                }
            }
            false
        }

        findViewById<FrameLayout>(R.id.tts_play_pause).setOnClickListener {
            // 点击暂停/播放
            if (mIsPlaying) mTTSPlayer?.pause(false) else mTTSPlayer?.play()
        }

        contentView = findViewById<LinearLayout>(R.id.tts_content)
        typeListView = findViewById<COUIListView>(R.id.chose_voice_type_list)
        speedListView = findViewById<COUIListView>(R.id.chose_voice_speed_list)
        sceneContainer = findViewById<FrameLayout>(R.id.scene_container)
        // The main page starts as the current page. Both lists stay visible until the post below
        // has measured them.
        currentView = contentView
        scrollTitleView = findViewById(R.id.tts)

        // Mode 1 builds the voice type list and mode 2 the speed list.
        setupListView(this, 1)
        setupListView(this, 2)

        // 在view树准备好后，测量内容高度并设置
        this.post {
            // All three pages are measured while still visible, so each one reports its real
            // height. The lists are hidden only after that, and the container is then sized to the
            // main page.
            contentView?.let { viewPositions[it] = it.height }
            typeListView?.let {
                viewPositions[it] = it.height
                it.visibility = View.GONE
            }
            speedListView?.let {
                viewPositions[it] = it.height
                it.visibility = View.GONE
            }
            contentView?.let { setSceneHeight(it.height) }
        }
    }

    /**
     * A full-screen window with 40% dim behind it lets taps outside the panel reach the root click
     * listener.
     */
    override fun applyWindowAttributes() {
        windowLayoutParams.apply {
            x = 0
            y = 0
            gravity = Gravity.BOTTOM
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            dimAmount = 0.4f
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            windowAnimations = 2131821722
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (animating) return false
        return super.dispatchTouchEvent(ev)
    }

    /**
     * On the main page, back closes the window; on a list page, it animates back to the main page.
     */
    private fun backToContent() {
        if (currentView == contentView) {
            handleBackPress()
        } else {
            contentView?.let { animateSwitchTo(it) }
        }
    }

    /**
     * On the main page, an existing player that is not ready only closes the window. Otherwise
     * play is requested before closing, and with no player that call is skipped. The method
     * returns true only on the main page; from a list it starts the switch back and returns false.
     */
    override fun handleBackPress(): Boolean {
        if (animating) return false

        // 返回键
        if (currentView == contentView) {
            val player = mTTSPlayer
            if (player != null && !player.isReady) dismissWindow()
            else {
                mTTSPlayer?.play()
                dismissWindow()
            }
            return true
        }
        backToContent()
        return false
    }

    /**
     * Before setting up the list, the play/pause icons are synced to mIsPlaying: tts_paused is
     * shown when it is true and tts_playing when it is false, the same end state animatePlayState
     * produces.
     */
    private fun setupListView(window: View, mode: Int): View {
        findViewById<ImageView>(R.id.tts_playing).visibility =
            if (mIsPlaying) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.tts_paused).visibility =
            if (mIsPlaying) View.VISIBLE else View.GONE

        //在此选择是哪个列表（mode.1：场景；mode.2：语速）
        val listView: COUIListView = if (mode == 1) {
            window.findViewById(R.id.chose_voice_type_list)
        } else {
            window.findViewById(R.id.chose_voice_speed_list)
        }

        listView.setItemsCanFocus(false)
        listView.setSelector(2131231188)
        listView.divider = null

        // Single-choice mode lets setItemChecked keep exactly one row marked.
        listView.choiceMode = AbsListView.CHOICE_MODE_SINGLE
        listView.adapter = ArrayAdapter(
            context,
            2131493135,
            if (mode == 1) resources.getStringArray(2130903058) else resources.getStringArray(
                2130903057
            )
        )

        // Tapping the row that is already selected returns early, so nothing is saved, reported or
        // refreshed. Otherwise the index is stored in TtsNetwork and SpUtil, the summary row is
        // updated and the event is reported. Only then is the player refreshed.
        listView.setOnItemClickListener { _, _, position, _ ->
            listView.setItemChecked(position, true)

            if (mode == 1) {
                if (TtsNetwork.mVoiceType == position) return@setOnItemClickListener

                TtsNetwork.mVoiceType = position

                // set voice
                SpUtil.put("sp_voice_type", position)
                setType(position)
                LogUtil.d("20141", "sidebar scenes click：$position")

                StatisticsUtil.reportTtsOperate(null, null, position.toString(), null, null, null)
            } else {
                if (TtsNetwork.mVoiceSpeed == position) return@setOnItemClickListener

                TtsNetwork.mVoiceSpeed = position

                // set speed
                SpUtil.put("sp_voice_speed", position)
                setSpeed(position)

                // statistic
                StatisticsUtil.reportTtsOperate(null, null, null, position.toString(), null, null)
            }

            mTTSPlayer?.refresh()
        }
        listView.setPadding(
            0,
            0,
            0,
            resources.getDimensionPixelSize(2131165961)
        )

        // The checked row is restored from the current TtsNetwork values each time the list is
        // built.
        if (mode == 1) //看场景还是语速
            listView.setItemChecked(TtsNetwork.mVoiceType, true)
        else listView.setItemChecked(TtsNetwork.mVoiceSpeed, true)

        return listView
    }

    // Screen width (portrait) or height (landscape) in dp decides between fold and unfold layouts
    private val currentUIConfigStatus: UIConfig.Status
        get() {
            var status = UIConfig.Status.UNKNOWN
            // Pixels become dp with a +0.5 bias: 1080 px at density 2.625 gives 411.4 + 0.5 =
            // 411.9, which is below 480, so the status is FOLD. Portrait tests the width and
            // landscape tests the height. Any other orientation stays UNKNOWN.
            val widthDp = UIUtil.getScreenWidth(context).toFloat() / resources.displayMetrics.density + 0.5f
            val heightDp = UIUtil.getScreenHeight(context).toFloat() / resources.displayMetrics.density + 0.5f
            when (resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    status = if (widthDp >= 480) UIConfig.Status.UNFOLD else UIConfig.Status.FOLD
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    status = if (heightDp >= 480) UIConfig.Status.UNFOLD else UIConfig.Status.FOLD
                }

                else -> LogUtil.d("ResponsiveUIConfig", "undefined orientation Status unknown !!! ")
            }
            return status
        }

    /**
     * Pauses only if the player is playing, and only in that case marks the pause as caused by the
     * headset.
     */
    override fun onHeadsetPlugChanged() {
        LogUtil.d(TAG, "onHeadSetPlugStateChanged...")
        if (mTTSPlayer?.isPlaying == true) {
            mTTSPlayer?.pause(false)
            setPausedByHeadset(true)
        }
    }

    /**
     * The text callback trims the text and removes newlines, then sets the title through
     * runOnMainThread. Calling it once at once with getCurrentText fills the title without waiting
     * for the next callback.
     */
    override fun bindPlayer() {
        mTTSPlayer?.let { player ->
            val textCallback = { text: String? ->
                val finalText = text?.let {
                    it.trim().replace("\n", "")
                }
                runOnMainThread(0L) { scrollTitleView?.text = finalText }
            }

            player.setTextCallback(textCallback)
            textCallback(player.getCurrentText())
        }

        // States 2 and 3 switch the icons to playing, 1 and 4 to not playing; any other value
        // leaves them unchanged.
        mTTSPlayer?.setStateCallback { state ->
            when (state) {
                1 -> {
                    animatePlayState(false)
                }

                2, 3 -> {
                    animatePlayState(true)
                }

                4 -> {
                    animatePlayState(false)
                }
            }
        }
    }

    /**
     * Each attach reloads the summary row from TtsNetwork and re-applies the margins.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // set UI
        setType(TtsNetwork.mVoiceType)
        setSpeed(TtsNetwork.mVoiceSpeed)

        adjustLayoutForStatus()
    }

    /**
     * Speeds 0 to 2 each have their own icon; every other value, negative ones included, gets the
     * last icon.
     */
    private fun setSpeed(speed: Int) {
        findViewById<ImageView>(R.id.play_speed).setImageResource(
            when (speed) {
                0 -> 2131231568
                1 -> 2131231569
                2 -> 2131231570
                else -> 2131231571
            }
        )
    }

    /**
     * The value must be a valid index into mTypeList.
     */
    private fun setType(value: Int) {
        findViewById<TextView>(R.id.play_type).text = mTypeList[value]
    }

    /**
     * Does nothing until the container and its layout params exist; requestLayout makes the new
     * height take effect.
     */
    private fun setSceneHeight(height: Int) {
        val layoutParams = sceneContainer?.layoutParams
        if (layoutParams != null) {
            layoutParams.height = height
            sceneContainer?.requestLayout()
        }
    }

    /**
     * Returns at once when the state already matches, so repeated callbacks do not restart the
     * fade. The value runs towards 1 when playing, which hides tts_playing and shows tts_paused.
     * The flag clears on the frame where animatedFraction reaches 1.
     */
    private fun animatePlayState(playing: Boolean) {
        if (mIsPlaying != playing) {
            mIsPlaying = playing
            animating = true
            val animator = if (playing) {
                ValueAnimator.ofFloat(0.0f, 1.0f)
            } else {
                ValueAnimator.ofFloat(1.0f, 0.0f)
            }
            animator.addUpdateListener {
                val value = it.animatedValue as Float
                val playingView = findViewById<ImageView>(R.id.tts_playing)
                val pausedView = findViewById<ImageView>(R.id.tts_paused)
                playingView.alpha = 1.0f - value
                pausedView.alpha = value
                playingView.visibility = if (value == 1.0f) View.GONE else View.VISIBLE
                pausedView.visibility = if (value == 0.0f) View.GONE else View.VISIBLE
                if (it.animatedFraction >= 1.0f) animating = false
            }
            animator.interpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)
            animator.duration = 340L
            animator.start()
        }
    }

    /**
     * A configuration change closes the window and recomputes the margins for the new screen size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissWindow()
        adjustLayoutForStatus()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // 失去焦点时关闭弹窗
        if (!hasFocus) dismissWindow()
    }
}
