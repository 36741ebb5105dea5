/*
 * Lets the user drag the layout's first child with a ViewDragHelper, bounding its new left and top
 * so it stays at or near the layout's bounds. When dragging is switched off, both touch entry
 * points defer to FrameLayout. The limitVertical attribute, true by default, picks one of two
 * vertical bound schemes.
 */
package com.coloros.sylabex.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.coloros.sylabex.util.ExtensionUtilKt;

import com.coloros.sylabex.R;
import com.coloros.sylabex.util.ScreenUtil;

/**
 * 可以拖拽内容View的FrameLayout布局
 */
public class DragImageLayout extends FrameLayout {
    private ViewDragHelper dragHelper;
    private View contentView;
    // 标记是否开启拖拽事件
    private boolean enableDrag = true;
    // 当前屏幕触点与View顶部的偏移量
    private float offsetVertical = 0;

    public DragImageLayout(Context context) {
        this(context, null);
    }

    public DragImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(
            attrs, R.styleable.DragImageLayout, defStyleAttr, 0);
        boolean isLimitVertical = array.getBoolean(R.styleable.DragImageLayout_limitVertical, true);
        array.recycle();
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback(isLimitVertical));
    }

    @Override
    public void computeScroll() {
        // Keeps redrawing each frame while the helper is still settling the child.
        if (dragHelper.continueSettling(true)) {
            this.postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // contentView is assigned only here, so the layout needs to be inflated from XML with the
        // draggable view as its first child.
        contentView = this.getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return enableDrag ? dragHelper.shouldInterceptTouchEvent(event) : super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableDrag) {
            return super.onTouchEvent(event);
        }
        // 用此次event所使用的手指ID来捕获contentView
        int pointerId = event.getPointerId(event.getActionIndex());
        // The child is captured on every event without a hit test, so any touch the layout handles
        // drags contentView.
        dragHelper.captureChildView(contentView, pointerId);
        dragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * 设置是否能拖动View
     */
    public void setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public void setOffsetVertical(int offset) {
        offsetVertical = offset;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        private boolean limitVertical;
        public DragCallback(boolean limitVertical) {
            this.limitVertical = limitVertical;
        }

        // 只捕获contentView
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == contentView;
        }

        // 处理被拖动控件在水平方向上的挪动
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // When the layout is narrower than the content, left may go from width minus content
            // width minus both paddings up to minus the right padding; otherwise it ranges from
            // minus the right padding to width minus content width. Example: width 1000, content
            // 1200, no padding gives left in −200..0.
            int leftBound = getWidth();
            int contentViewWidth = contentView.getWidth();
            if (leftBound < contentViewWidth) {
                leftBound = leftBound - contentViewWidth - getPaddingRight() - getPaddingLeft();
            } else {
                leftBound = -getPaddingRight();
            }
            int rightBound = getWidth() < contentViewWidth ? -getPaddingRight() : getWidth() - contentViewWidth;
            return ExtensionUtilKt.clamp(left, leftBound, rightBound);
        }

        // 处理被拖动控件在垂直方向上的挪动
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The limited scheme allows a margin beyond the layout. For content taller than the
            // view, top ranges from viewHeight − contentHeight − 2·margin up to margin. In both
            // schemes offsetVertical raises the largest allowed top.
            if (limitVertical) {
                int viewHeight = getHeight();
                int contentViewHeight = contentView.getHeight();
                int margin = getResources().getDimensionPixelSize(R.dimen.screen_shot_tip_top_margin)
                        + getResources().getDimensionPixelSize(R.dimen.corner_respond_fuzz);
                int topBound = contentViewHeight < viewHeight ? getPaddingTop() - margin : viewHeight - contentViewHeight - margin * 2;
                int bottomBound = contentViewHeight < viewHeight ? viewHeight - contentViewHeight - getPaddingBottom() : margin;
                return ExtensionUtilKt.clamp(top, topBound, (int) (bottomBound + offsetVertical));
            } else {
                // The other scheme measures against half the layout height and uses the status bar
                // height as the largest top when content is at least that tall.
                int viewHeight = getHeight() / 2;
                int contentViewHeight = contentView.getHeight();
                int statusBarHeight = ScreenUtil.getStatusBarHeight();
                int topBound = contentViewHeight < viewHeight
                    ? statusBarHeight - getPaddingTop() : viewHeight - contentViewHeight - getPaddingTop();
                int bottomBound = contentViewHeight < viewHeight ? viewHeight - contentViewHeight - getPaddingBottom() : statusBarHeight;
                return ExtensionUtilKt.clamp(top, topBound, (int) (bottomBound + offsetVertical));
            }
        }
    }
}
