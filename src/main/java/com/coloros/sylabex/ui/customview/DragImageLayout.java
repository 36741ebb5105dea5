/*
 * Lets the first child be dragged inside this FrameLayout with ViewDragHelper, keeping its
 * position within limits derived from the parent and child sizes. A styleable boolean, true by
 * default, chooses between a bounds-hugging vertical clamp and a looser one based on half the
 * parent height and the screen height. setOffsetVertical raises the largest allowed top in both
 * modes. setEnableDrag switches between dragging and plain FrameLayout touch handling, and
 * computeScroll drives ViewDragHelper's settling.
 */
package com.coloros.sylabex.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import com.coloros.sylabex.R;

import utils.MathUtil;
import utils.ScreenUtil;

public class DragImageLayout extends FrameLayout {
    private ViewDragHelper dragHelper;
    private View dragView;
    private boolean dragEnabled = true;
    private float verticalOffset = 0;

    private class DragHelperCallback extends ViewDragHelper.Callback {

        private boolean clampToBounds;

        public DragHelperCallback(boolean clampToBounds) {
            this.clampToBounds = clampToBounds;
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the child found at inflation can be captured.
            return child == dragView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            final int parentWidth = getWidth();
            final int draggingWidth = dragView.getWidth();
            // A child wider than the parent may slide between its right edge and its left edge
            // lining up with the parent (less paddings); a narrower one stays inside. Example:
            // parent 1080, child 1200, no padding: left is held in -120..0.
            final int lowerBound =
                    parentWidth < draggingWidth ? parentWidth - draggingWidth - getPaddingRight()
                            - getPaddingLeft() : -getPaddingRight();
            final int upperBound =
                    parentWidth < draggingWidth ? -getPaddingRight() : parentWidth - draggingWidth;
            return MathUtil.clampInt(left, lowerBound, upperBound);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (clampToBounds) {
                final int parentHeight = getHeight();
                final int draggingHeight = dragView.getHeight();
                // Margin built from two dimensions that lets the child travel past the edges.
                final int scrollerPadding =
                        getResources().getDimensionPixelSize(R.dimen.capture_image_padding_bottom) +
                                getResources().getDimensionPixelSize(
                                R.dimen.capture_image_touch_threshold);

                // A shorter child moves between paddingTop minus the margin and the bottom minus
                // paddingBottom; a taller one may rise by its overflow plus twice the margin and
                // drop by the margin.
                final int lowerBound =
                        draggingHeight < parentHeight ? getPaddingTop() - scrollerPadding :
                                parentHeight - draggingHeight - scrollerPadding * 2;
                final int credit =
                        draggingHeight < parentHeight ? parentHeight - draggingHeight -
                                getPaddingBottom() : scrollerPadding;

                final int upperBound = (int) (credit + verticalOffset);

                return MathUtil.clampInt(top, lowerBound, upperBound);
            } else {
                // The looser mode compares against half the parent height: a short child may rise
                // up to a screen height above the top, and a tall one may drop a screen height.
                final int halfParentHeight = getHeight() / 2;
                final int draggingHeight = dragView.getHeight();
                final int screenHeight = ScreenUtil.getScreenHeight();

                final int lowerBound =
                        draggingHeight < halfParentHeight ? getPaddingTop() - screenHeight :
                                halfParentHeight - draggingHeight - getPaddingTop();

                final int credit =
                        draggingHeight < halfParentHeight ? halfParentHeight - draggingHeight -
                                getPaddingBottom() : screenHeight;

                final int upperBound = (int) (credit + verticalOffset);

                return MathUtil.clampInt(top, lowerBound, upperBound);
            }
        }
    }

    public void setEnableDrag(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public DragImageLayout(Context context) {
        this(context, null);
    }

    public DragImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.DragImageLayout, defStyleAttr, 0);
        final boolean clampToBounds = a.getBoolean(0, true);
        a.recycle();

        // Sensitivity 1.0 keeps ViewDragHelper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback(clampToBounds));
    }

    @Override
    public void computeScroll() {
        // Keeps redrawing while ViewDragHelper settles the child.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dragView = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragEnabled) {
            // When enabled, ViewDragHelper decides whether to take the gesture from the children.
            return dragHelper.shouldInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragEnabled) {
            // The child is captured on every event with the pointer of that action, so any touch
            // reaching here drags it wherever it landed; the event is always consumed.
            dragHelper.captureChildView(dragView, ev.getPointerId(ev.getActionIndex()));
            dragHelper.processTouchEvent(ev);
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public void setOffsetVertical(int y) {
        // Added to the largest allowed top in both vertical modes.
        verticalOffset = y;
    }
}
