package com.coloros.sylabex.ui.ttsArtical

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * 朗读悬浮窗的基类：加在窗口管理器上的悬浮窗（显示、隐藏、移动、返回），以及其下朗读底部弹窗跟随的锚点层
 * [mAnchorRootLayout]。子类填充内容并摆放窗口；朗读服务交给它播放器 [mTTSPlayer]、所在一侧与高度。
 */
abstract class TTSBaseWindow(context: Context) : FrameLayout(context) {
    val mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val windowLayoutParams: WindowManager.LayoutParams by lazy(LayoutParamsProvider)

    /** A full-screen layer that takes no touches, under the window: what the sheet's follow-suit panel anchors to. */
    val mAnchorRootLayout = FrameLayout(context)
    var mTTSPlayer: TTSPlayService.ServiceBinder? = null
    var mIsLeft = false
    var mPositionY = 0
    var mInitAnchorPositionY = 0

    /** The read-aloud sheet opens as soon as the window shows. */
    var mAutoPanel = false

    private val headsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onHeadSetPlugStateChanged()
        }
    }

    /** A touch outside the window counts as back. */
    open val isDismissOnOutside: Boolean
        get() = true

    protected abstract fun inflateContentView()

    /** Places the window: [windowLayoutParams]' position, size and animations. */
    protected abstract fun updateLayoutParams()

    protected open fun onWindowShow() {}

    protected open fun onHeadSetPlugStateChanged() {}

    /** Adds the anchor layer and the window on the side [isLeft] at height [y]. */
    fun show(isLeft: Boolean, y: Int) {
        mIsLeft = isLeft
        mPositionY = y
        mInitAnchorPositionY = y
        inflateContentView()
        windowLayoutParams.apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            format = PixelFormat.RGBA_8888
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                if (isDismissOnOutside) WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH else 0
            gravity = Gravity.TOP or Gravity.START
        }
        updateLayoutParams()
        val anchorParams = WindowManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            PixelFormat.TRANSPARENT
        )
        mWindowManager.addView(mAnchorRootLayout, anchorParams)
        mWindowManager.addView(this, windowLayoutParams)
        context.registerReceiver(headsetReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG), Context.RECEIVER_EXPORTED)
        onWindowShow()
    }

    /** Removes the window; the subclass ends what it holds. */
    open fun onBack(): Boolean {
        runCatching { context.unregisterReceiver(headsetReceiver) }
        if (isAttachedToWindow) mWindowManager.removeView(this)
        return true
    }

    fun showFloatWindow(anim: Boolean) {
        visibility = VISIBLE
    }

    fun hideFloatWindow() {
        visibility = GONE
    }

    fun updateWindowY(y: Int) = updateWindowLocation(windowLayoutParams.x, y)

    fun updateWindowLocation(x: Int, y: Int) {
        windowLayoutParams.x = x
        windowLayoutParams.y = y
        if (isAttachedToWindow) mWindowManager.updateViewLayout(this, windowLayoutParams)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_OUTSIDE && isDismissOnOutside) return onBack()
        return super.onTouchEvent(event)
    }
}
