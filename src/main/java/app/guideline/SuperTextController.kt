package app.guideline

import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.view.DragEvent
import android.view.MotionEvent

/** The super-text view's gesture side: touches, handle drags, the menu's text actions and their options. */
interface SuperTextController {
    fun onTouchEvent(event: MotionEvent?): Boolean

    fun isSwipeActive(): Boolean

    fun getDownPoint(): PointF

    /** Runs a text action (copy, share, search, translate, select all) given as an intent action. */
    fun handleIntent(context: Context, intent: Intent)

    fun onSwipeStart(startPoint: PointF)

    fun onSwipeTo(endPoint: PointF)

    fun onDragEvent(dragEvent: DragEvent)

    fun setCopyEnabled(enabled: Boolean)

    fun setKeepSelection(keep: Boolean)

    fun setLinkMenuShown(shown: Boolean)

    fun setLongPressDelay(delay: Long)

    fun setVibrateEnabled(enabled: Boolean)

    fun setVibrateOnPress(enabled: Boolean)
}
