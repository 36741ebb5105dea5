/*
 * Decides, one gesture at a time, whether touches go to the SuperTextView overlay or to the
 * content view beneath it. While the overlay is not highlighting, each event goes straight to the
 * content. Otherwise ACTION_DOWN is offered to the overlay first, and the content takes it when
 * the overlay declines. After that, a move past the touch slop, a second pointer, or a lift
 * without a selection can cancel the overlay and replay the saved down event to the content. Each
 * non-down event is then dispatched to whichever view is the current target.
 */
package com.oplus.supertext.core.view

import android.content.Context
import android.graphics.PointF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.oplus.supertext.core.view.supertext.SuperTextView
import app.supertext.util.TextGeometry

class TouchRouter(
    private val context: Context,
    private val swipeView: SuperTextView?,
    private val contentView: View?
) {
    /**
     * Copy of the latest ACTION_DOWN, replayed to the content when the target switches in the
     * middle of a gesture.
     */
    private var downEvent: MotionEvent? = null
    /**
     * Receives events at the end of handleTouch. It keeps its value from the previous gesture
     * until the next down sets it again.
     */
    private var currentTarget: View? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Stays true until the finger moves farther than touchSlop from the down point, so the
     * move-based handoff happens at most once per gesture.
     */
    private var isTapCandidate = true
    /**
     * Set when the content has been sent the down event. It is not reset on ACTION_DOWN, so once
     * set it stays true for later gestures.
     */
    private var forwardedToChild = false

    private val downPoint = PointF()
    private val currentPoint = PointF()

    /**
     * Whether the overlay had a selection at down. A move hands the gesture to the content only if
     * this is still the same, that is, if the overlay neither started nor cleared a selection.
     */
    private var wasSelectedOnDown = false

    fun handleTouch(event: MotionEvent?): Boolean {
        // Without both views, every event is reported as consumed and then dropped.
        if (swipeView == null || contentView == null) {
            return true
        }
        // Without highlighting, the content gets each event directly and no routing state changes.
        if (!swipeView.isHighlighting()) {
            contentView.onTouchEvent(event)
        } else {
            event ?: return true
            // Raw coordinates measure the distance in screen space, independent of view offsets.
            currentPoint.set(event.rawX, event.rawY)

            val eventTime = SystemClock.uptimeMillis()

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Copied because the framework may reuse the original event after dispatch.
                    downEvent = MotionEvent.obtain(event)
                    downPoint.set(currentPoint)
                    isTapCandidate = true
                    wasSelectedOnDown = swipeView.hasSelection()

                    // Returns immediately, so the final dispatch does not deliver the down a
                    // second time.
                    return if (swipeView.onTouchEvent(downEvent)) {
                        currentTarget = swipeView
                        true
                    } else {
                        currentTarget = contentView
                        forwardedToChild = true
                        contentView.onTouchEvent(downEvent)
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    if (isTapCandidate) {
                        // For example, with a touch slop of 16 px, a distance of 20 px ends the
                        // tap candidacy, while 10 px keeps it.
                        val dist = TextGeometry.pointDistance(downPoint, currentPoint)

                        if (dist > touchSlop) {
                            isTapCandidate = false

                            if (currentTarget == swipeView) {
                                // Hands off only when the overlay has no gesture in progress and
                                // its selection state matches the one at down.
                                if (!swipeView.isGestureActive()
                                    && wasSelectedOnDown == swipeView.hasSelection()
                                ) {
                                    // Cancelling at the current point makes the overlay drop its
                                    // gesture before the content takes over.
                                    val cancel = MotionEvent.obtain(
                                        eventTime, eventTime,
                                        MotionEvent.ACTION_CANCEL,
                                        currentPoint.x, currentPoint.y, 0
                                    )
                                    swipeView.onTouchEvent(cancel)

                                    currentTarget = contentView
                                    // A fresh copy of the saved down is sent, and the final
                                    // dispatch then delivers this move to the content as well.
                                    contentView.onTouchEvent(MotionEvent.obtain(downEvent))
                                    forwardedToChild = true
                                }
                            }
                        }
                    }
                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    // The content gets the down first if it has not received it yet, so a
                    // multi-touch event never reaches it without one.
                    if (!forwardedToChild) {
                        contentView.onTouchEvent(MotionEvent.obtain(downEvent))
                    }
                    if (currentTarget == swipeView) {
                        // Unlike the move case, this cancel is placed at the down point.
                        val cancel = MotionEvent.obtain(
                            eventTime, eventTime,
                            MotionEvent.ACTION_CANCEL,
                            downPoint.x, downPoint.y, 0
                        )
                        swipeView.onTouchEvent(cancel)
                        currentTarget = contentView
                        contentView.onTouchEvent(MotionEvent.obtain(downEvent))
                        forwardedToChild = true
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // When double click is disabled and the overlay held the gesture without
                    // making a selection, the overlay is cancelled and the down is replayed. The
                    // final dispatch then delivers this up, so the content sees a complete tap.
                    if (!swipeView.getDoubleClickEnable() && currentTarget == swipeView) {
                        if (!swipeView.hasSelection()) {
                            // 无选中 -> 取消 SuperTextView 并转发给 content
                            val cancel = MotionEvent.obtain(
                                eventTime, eventTime,
                                MotionEvent.ACTION_CANCEL,
                                downPoint.x, downPoint.y, 0
                            )
                            swipeView.onTouchEvent(cancel)
                            currentTarget = contentView
                            contentView.onTouchEvent(MotionEvent.obtain(downEvent))
                            forwardedToChild = true
                        }
                    }
                }
            }

            // Delivers the original event to the current target. If no down has set a target yet,
            // the event is dropped.
            currentTarget?.onTouchEvent(event)
        }
        // Always reports the event as consumed, so the parent keeps sending the rest of the
        // gesture here.
        return true
    }
}
