/*
 * Shows a screenshot bitmap under a movable, resizable crop frame and reports the cropped region
 * to a listener. setImageData copies the bitmap and sets mCropRect, the one piece of state
 * everything else reads and edits. onDraw paints the image and, when the frame is shown, a dimming
 * mask, border, corner marks and edge guides around that rect. Touches sort the down point into a
 * TouchArea, and each move shifts or resizes mCropRect within the view size, the padding and a
 * minimum size. On release a DelayRunUtil task crops the bitmap and notifies the listener only if
 * the rect differs from the one saved at touch down, while the leaving animator fades the three
 * overlay paints.
 */
package com.coloros.sylabex.ui.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.coloros.sylabex.R;
import com.coloros.sylabex.util.DelayRunUtil;

import runtime.EmptyResult;

import utils.AnimUtils;
import utils.AppLog;
import utils.DimenUtil;
import utils.MathUtil;
import utils.MultiWindowUtil;

public class CropImageView extends AppCompatImageView {
    private static final String TAG = "CropImageView";

    /**
     * Which part of the crop frame a touch went down on; chosen once per gesture by
     * updateTouchArea and read by every move event.
     */
    private enum TouchArea {
        OUT_OF_BOUNDS, CENTER, LEFT, TOP, RIGHT, BOTTOM,
        LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM
    }

    private Paint mBorderPaint, mCornerPaint, mMaskPaint;
    private float mBorderWidth, mCornerLength;
    /**
     * Alphas the paints had after setup; updateAlpha always scales from these, so the fade never
     * compounds on an already faded value.
     */
    private int mBorderAlpha = 0, mCornerAlpha = 0, mMaskAlpha = 0;
    /**
     * mTouchThreshold is the hit distance around an edge, set to the touch threshold dimension
     * plus the corner length.
     */
    private int mGuideLength, mTouchThreshold;
    /**
     * Extra room, beyond two corner lengths, that resizing keeps between opposite edges.
     */
    private int mMinGap;
    /**
     * Crop frame in view pixels; setImageData replaces it with the caller's own Rect object, and
     * moves, clamps and the listener all see that same instance.
     */
    private Rect mCropRect = new Rect();
    private Bitmap mBitmap;
    private OnCropChangedListener mCropListener;

    /**
     * Copy of mCropRect taken at each ACTION_DOWN, compared on release to decide whether to
     * dispatch.
     */
    private Rect mLastCropRect = new Rect();
    /**
     * Holds the previous touch position, not only the down point: onActionMove resets it after
     * each move, so deltas are per event.
     */
    private PointF mTouchDownPoint = new PointF();
    private PointF mRawTouchDownPoint = new PointF();
    private TouchArea mTouchArea = TouchArea.OUT_OF_BOUNDS;

    private ValueAnimator mLeavingAnimator;

    private Boolean mShowFrame = false;

    private DelayRunUtil mDelayRunUtil;
    /**
     * When set, the next onDraw paints only the background and then clears the flag.
     */
    private boolean mSkipNextDraw = false;
    private boolean mIsMultiWindows = false;
    /**
     * Added to the touch y before hit testing, so touches line up with the frame when the view is
     * shifted.
     */
    private float mOffsetVertical = 0;
    /**
     * Insets the crop frame keeps from the sides and top, read once from resources; resetPadding
     * sets both to zero.
     */
    private float padding_horizontal = DimenUtil.getDimen(R.dimen.capture_image_padding_left_right);
    private float
            padding_vertical =
            DimenUtil.getDimen(R.dimen.screenshot_border_padding_focus);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // initialize customized attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
        // Attributes are read by styleable index: border width, corner length, corner color (white
        // by default) and mask color (transparent by default).
        mBorderWidth = a.getDimension(2, 0);
        mCornerLength = a.getDimension(1, 0);
        int cornerColor = a.getColor(0, Color.WHITE);
        int maskColor = a.getColor(3, Color.TRANSPARENT);
        a.recycle();

        // initialize constant values
        mTouchThreshold = getResources()
                .getDimensionPixelOffset(R.dimen.capture_image_touch_threshold) +
                getResources()
                        .getDimensionPixelOffset(R.dimen.capture_image_corner_length);
        mGuideLength = getResources().getDimensionPixelOffset(R.dimen.capture_image_guide_length);
        mMinGap = getResources().getDimensionPixelOffset(R.dimen.capture_image_min_gap);

        // initialize paint
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The border line is drawn 1 px wide; mBorderWidth only sets how far it and the mask are
        // inset and how thick the corner marks are.
        mBorderPaint.setStrokeWidth(1);
        mBorderPaint.setColor(getContext().getColor(R.color.capture_image_frame_color));
        mBorderAlpha = mBorderPaint.getAlpha();
        mCornerPaint = new Paint();
        mCornerPaint.setStyle(Paint.Style.FILL);
        mCornerPaint.setColor(cornerColor);
        // Corner marks cast a blurred shadow 6 px downward.
        mCornerPaint.setShadowLayer(15, 0, 6,
                getContext().getColor(R.color.capture_image_corner_shadow_color));
        mCornerAlpha = mCornerPaint.getAlpha();
        mMaskPaint = new Paint();
        mMaskPaint.setStyle(Paint.Style.FILL);
        mMaskPaint.setColor(maskColor);
        mMaskAlpha = mMaskPaint.getAlpha();


        initAnimation();
    }

    private void initAnimation() {
        // Runs the fade from 1 to 0 over 250 ms; callers start it through getLeavingAnimation.
        mLeavingAnimator = ValueAnimator.ofFloat(1f, 0);
        mLeavingAnimator.setDuration(250);
        mLeavingAnimator.setInterpolator(AnimUtils.interpolator.get());
        mLeavingAnimator.addUpdateListener(animation -> updateAlpha(animation));
    }

    private void updateAlpha(ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        // A null animated value counts as 0, fully hiding the overlay. Example: a base mask alpha
        // of 128 at value 0.5 gives 64.
        float value = animatedValue != null ? (Float) animatedValue : 0f;
        mMaskPaint.setAlpha(Math.round(mMaskAlpha * value));
        mBorderPaint.setAlpha(Math.round(mBorderAlpha * value));
        mCornerPaint.setAlpha(Math.round(mCornerAlpha * value));
        postInvalidateOnAnimation();
    }


    public void setOnCropChangedListener(OnCropChangedListener listener) {
        mCropListener = listener;
    }

    public ValueAnimator getLeavingAnimation() {
        return mLeavingAnimator;
    }

    /**
     * Arms a one-shot skip of the overlay on the next draw; see onDraw.
     */
    public void setIsFirstShopping(boolean skipFirstDraw) {
        mSkipNextDraw = skipFirstDraw;
    }

    public void setImageData(Bitmap bitmap, Rect rect, boolean needPostInvalidate,
            boolean showCropFrame) {
        // Null or recycled input leaves the previous bitmap and rect untouched.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Keeps its own immutable copy, so later changes to or recycling of the caller's bitmap do
        // not reach this view.
        mBitmap = bitmap.copy(bitmap.getConfig(), false);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            // A missing or empty rect means the whole bitmap.
            if (rect == null || rect.isEmpty()) {
                rect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            }
            AppLog.Companion.d(TAG, "setImageData rect:" + rect);
            // Applies the padding: left and top are raised to at least the padding, right always
            // loses the horizontal padding, bottom is kept. Example: a 1080x2400 bitmap, full
            // rect, paddings 40 and 30 gives (40, 30, 1040, 2400).
            rect.left = Math.max(rect.left, (int) (padding_horizontal));
            rect.right = (int) (rect.right - padding_horizontal);
            rect.top = Math.max(rect.top, (int) (padding_vertical));
            // The caller's Rect, now edited in place, becomes the live crop rect.
            mCropRect = rect;
            mShowFrame = showCropFrame;
            // With needPostInvalidate the crop is dispatched at once with fromUser false;
            // otherwise only a redraw is queued.
            if (needPostInvalidate) {
                dispatchCropBitmap(false);
            } else {
                postInvalidate();
            }
        }
    }


    /**
     * Clamps mCropRect to the bitmap, cuts that region out and hands it to the listener with the
     * rect. Nothing is sent when there is no bitmap, no listener, or bitmap creation throws.
     */
    public void dispatchCropBitmap(boolean fromUser) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }

        // Clamping first keeps the createBitmap region inside the bitmap.
        clampCropRect(mCropRect, mBitmap);

        Bitmap resultBitmap = null;
        try {
            resultBitmap = Bitmap.createBitmap(mBitmap, mCropRect.left, mCropRect.top,
                    mCropRect.width(), mCropRect.height(), null, false);
            // createBitmap can return the source itself when the region covers it whole; the copy
            // keeps the listener's bitmap separate from mBitmap.
            if (resultBitmap == mBitmap) {
                resultBitmap = mBitmap.copy(mBitmap.getConfig(), false);
            }
        } catch (Exception e) {
            AppLog.Companion.d(TAG, "dispatchCropBitmap e:" + e.toString());
        }

        if (resultBitmap != null && mCropListener != null) {
            mCropListener.onCropChanged(resultBitmap, mCropRect, fromUser);
        }
    }

    /**
     * Clamps each edge in the order left, top, right, bottom, so the right and bottom bounds use
     * the already clamped left and top. Example: width 1080, corner length 20, padding 40: left is
     * kept in 40..1060 and right in left+40..1040.
     */
    private void clampCropRect(Rect cropRect, Bitmap bitmap) {
        cropRect.left = (int) MathUtil
                .clamp(cropRect.left, padding_horizontal, bitmap.getWidth() - mCornerLength);
        cropRect.top = (int) MathUtil
                .clamp(cropRect.top, padding_vertical, bitmap.getHeight() - mCornerLength * 2);
        cropRect.right = (int) MathUtil
                .clamp(cropRect.right, cropRect.left + mCornerLength * 2, bitmap.getWidth() -
                        padding_horizontal);
        cropRect.bottom = (int) MathUtil
                .clamp(cropRect.bottom, cropRect.top + mCornerLength * 2, bitmap.getHeight());
    }

    /**
     * 确保截图框在截图图片范围内
     */
    private void keepRectInside() {
        // 确保左右界限在bitmap内，不会出现负值，不可超过图片最大值
        int left = mCropRect.left;
        // A negative left shifts the whole frame right until left equals the horizontal padding,
        // keeping its width.
        if (left < 0) {
            mCropRect.left -= (left - padding_horizontal);
            mCropRect.right -= (left - padding_horizontal);
        }

        // Overflow past the view's right edge shifts the frame left so right lands at width minus
        // padding. Example: width 1080, right 1100, padding 40 shifts by 60 to right 1040.
        float cropRightOverFlow = mCropRect.right - getWidth();
        if (cropRightOverFlow > 0) {
            mCropRect.left -= (cropRightOverFlow + padding_horizontal);
            mCropRect.right -= (cropRightOverFlow + padding_horizontal);
        }

        // 确保上下界限在bitmap内，不会出现负值，不可超过图片最大值
        int top = mCropRect.top;
        // Vertical shifts use no padding: top goes to 0, or bottom to the view height.
        if (top < 0) {
            mCropRect.top -= top;
            mCropRect.bottom -= top;
        }

        float cropBottomOverFlow = mCropRect.bottom - getHeight();
        if (cropBottomOverFlow > 0) {
            mCropRect.top -= cropBottomOverFlow;
            mCropRect.bottom -= cropBottomOverFlow;
        }
    }

    /**
     * 确保截图框的宽高大于最小值mMinGap
     */
    private void constrainCropRect() {
        // Unlike keepRectInside this resizes: each edge is clamped so the frame stays at least two
        // corner lengths plus mMinGap wide and tall, within the padding and the view size.
        mCropRect.left = (int) MathUtil
                .clamp(mCropRect.left, padding_horizontal,
                        mCropRect.right - mCornerLength * 2 - mMinGap);
        mCropRect.top = (int) MathUtil
                .clamp(mCropRect.top, padding_vertical,
                        mCropRect.bottom - mCornerLength * 2 - mMinGap);
        mCropRect.right = (int) MathUtil
                .clamp(mCropRect.right, mCropRect.left + mCornerLength * 2 + mMinGap,
                        getWidth() - padding_horizontal);
        mCropRect.bottom = (int) MathUtil
                .clamp(mCropRect.bottom, mCropRect.top + mCornerLength * 2 + mMinGap,
                        getHeight());
    }

    private Rect mTempRect = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // After detach mBitmap is null, so nothing beyond the ImageView's own drawing happens.
        if (mBitmap == null || mBitmap.isRecycled()) {
            AppLog.Companion.d(TAG, "onDraw mBitmap is bad");
            return;
        }
        // draw background image
        drawBackground(canvas);
        // A skipped draw still shows the image; only the overlay waits one frame.
        if (mSkipNextDraw) {
            mSkipNextDraw = false;
            return;
        }
        // draw mask, border frame and corners
        if (mShowFrame) {
            // Mask first, so the border and corners are painted over it.
            drawMask(canvas);
            drawInnerFrame(canvas);
            drawCropCorners(canvas);
        }
    }

    private void drawBackground(Canvas canvas) {
        if (mBitmap == null || mBitmap.getWidth() == 0 || mBitmap.getHeight() == 0) {
            return;
        }

        // In multi-window mode the bitmap is scaled to the window width and centered; otherwise it
        // is drawn unscaled at the origin.
        if (isMultiWindows()) {
            Rect multiRect = MultiWindowUtil.getWindowRect();
            if (multiRect != null && multiRect.width() != 0 && multiRect.height() != 0) {
                int rectWidth = multiRect.width();
                int rectHeigth = multiRect.height();
                int bitmapWidth = mBitmap.getWidth();
                int bitmapHeight = mBitmap.getHeight();
                // Example: a window 540 wide and a bitmap 1080 wide give scale 0.5 and x = 0, with
                // y half the height difference between the scaled bitmap and the window.
                float
                        scale =
                        bitmapWidth != 0 ? rectWidth * 1f / bitmapWidth : 1f;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale, bitmapWidth * 1f / 2f,
                        bitmapHeight * 1f / 2f);
                float x = (rectWidth - bitmapWidth * scale) / 2f;
                float y = Math.abs(bitmapHeight * scale - rectHeigth) / 2f;
                AppLog.Companion.d(TAG, new StringBuffer().append("onDraw isMultiWindows")
                        .append(" rect width:").append(multiRect.width())
                        .append(" height:").append(multiRect.height())
                        .append(" scale:").append(scale)
                        .append(" x:").append(x)
                        .append(" y:").append(y).toString());
                // A new scaled bitmap is built on each draw in this mode; the matrix carries the
                // scale into it.
                canvas.drawBitmap(
                        Bitmap.createBitmap(mBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true)
                        , x, y, null);
            } else {
                canvas.drawBitmap(mBitmap, 0, 0, null);
                AppLog.Companion.d(TAG, "onDraw isMultiWindows rect is null");
            }
        } else {
            canvas.drawBitmap(mBitmap, 0, 0, null);
            AppLog.Companion.d(TAG, "onDraw isMultiWindows is false");
        }
    }

    /**
     * 画边框
     */
    private void drawInnerFrame(Canvas canvas) {
        // The border is inset by mBorderWidth on each side, so it runs along the inner edge of the
        // corner marks.
        canvas.drawRect(mCropRect.left + mBorderWidth, mCropRect.top + mBorderWidth,
                mCropRect.right - mBorderWidth, mCropRect.bottom - mBorderWidth, mBorderPaint);

    }


    /**
     * 画蒙层
     */
    private void drawMask(Canvas canvas) {
        int mWidth = getWidth();
        int mHeight = getHeight();
        // Four bands cover everything outside the crop frame, inset by mBorderWidth: full-width
        // bands above and below, then left and right bands only between them, so no area is dimmed
        // twice.
        canvas.drawRect(0, 0, mWidth, mCropRect.top + mBorderWidth, mMaskPaint);
        canvas.drawRect(0, mCropRect.bottom - mBorderWidth, mWidth, mHeight, mMaskPaint);
        canvas.drawRect(0, mCropRect.top + mBorderWidth, mCropRect.left + mBorderWidth,
                mCropRect.bottom - mBorderWidth, mMaskPaint);
        canvas.drawRect(mCropRect.right - mBorderWidth, mCropRect.top + mBorderWidth, mWidth,
                mCropRect.bottom - mBorderWidth, mMaskPaint);
    }


    /**
     * 画角标
     */
    private void drawCropCorners(Canvas canvas) {
        float left = mCropRect.left;
        float top = mCropRect.top;
        float right = mCropRect.right;
        float bottom = mCropRect.bottom;

        float cornerWidth = this.mBorderWidth;
        float cornerLength = this.mCornerLength;

        // Each corner is two bars, mBorderWidth thick and mCornerLength long, one along each edge,
        // meeting at the corner point.
        canvas.drawRect(left, top, left + cornerWidth, top + cornerLength, mCornerPaint);
        canvas.drawRect(left, top, left + cornerLength, top + cornerWidth, mCornerPaint);

        canvas.drawRect(right, top, right - cornerWidth, top + cornerLength, mCornerPaint);
        canvas.drawRect(right, top, right - cornerLength, top + cornerWidth, mCornerPaint);

        canvas.drawRect(left, bottom, left + cornerWidth, bottom - cornerLength, mCornerPaint);
        canvas.drawRect(left, bottom, left + cornerLength, bottom - cornerWidth, mCornerPaint);

        canvas.drawRect(right, bottom, right - cornerWidth, bottom - cornerLength, mCornerPaint);
        canvas.drawRect(right, bottom, right - cornerLength, bottom - cornerWidth, mCornerPaint);

        // draw guide
        canvas.drawRect(left, (top + bottom - mGuideLength) / 2, left + cornerWidth,
                (top + bottom + mGuideLength) / 2, mCornerPaint);
        // Guides are mGuideLength long and centered on each edge. Example: top 100, bottom 500 and
        // guide 60 put the side guides from y 270 to 330.
        canvas.drawRect(right, (top + bottom - mGuideLength) / 2, right - cornerWidth,
                (top + bottom + mGuideLength) / 2, mCornerPaint);
        canvas.drawRect((left + right - mGuideLength) / 2, top, (left + right + mGuideLength) / 2,
                top + cornerWidth, mCornerPaint);
        canvas.drawRect((left + right - mGuideLength) / 2, bottom, (left + right + mGuideLength) / 2,
                bottom - cornerWidth, mCornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view falls back to ImageView handling, and the frame cannot be moved.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                // Only a down on the frame or its hit zone claims the gesture and stops the parent
                // intercepting; a down elsewhere returns false so the parent can handle it.
                boolean shouldNotRequestParentDisallowIntercept =
                        mTouchArea != TouchArea.OUT_OF_BOUNDS;
                getParent().requestDisallowInterceptTouchEvent(
                        shouldNotRequestParentDisallowIntercept);
                return shouldNotRequestParentDisallowIntercept;
            case MotionEvent.ACTION_MOVE:
                onActionMove(event);
                // Every move keeps the parent from taking over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel both end the gesture the same way and schedule the crop
                // dispatch.
                getParent().requestDisallowInterceptTouchEvent(false);
                onActionUp();
                return true;
            default:
                return false;
        }
    }

    private void onActionDown(MotionEvent event) {
        mTouchDownPoint.x = event.getX();
        mTouchDownPoint.y = event.getY();
        mRawTouchDownPoint.x = event.getRawX();
        mRawTouchDownPoint.y = event.getRawY();
        updateTouchArea(mTouchDownPoint.x, mTouchDownPoint.y);

        // Saved so the release can tell whether this gesture changed the frame.
        mLastCropRect.set(mCropRect);
    }

    /**
     * Tests run center first, then the four edges without their ends, then the four corners, and
     * the first match wins; anything else is OUT_OF_BOUNDS. Example with threshold T: a touch at
     * left+T/2, top+T/2 fails center, LEFT (y above top+T) and TOP (x left of left+T), and lands
     * in LEFT_TOP.
     */
    private void updateTouchArea(float x, float y) {
        // The vertical offset moves the touch into the frame's coordinates before testing.
        y += mOffsetVertical;
        // 判断是否触摸中心区域
        if (mCropRect.left + mTouchThreshold <= x && mCropRect.right - mTouchThreshold >= x
                && mCropRect.top + mTouchThreshold <= y && mCropRect.bottom - mTouchThreshold
                >= y) {
            mTouchArea = TouchArea.CENTER;
            return;
        }
        // 判断是否点击在左边边界框上
        if (Math.abs(x - mCropRect.left) < mTouchThreshold
                && mCropRect.top + mTouchThreshold <= y
                && mCropRect.bottom - mTouchThreshold >= y) {
            mTouchArea = TouchArea.LEFT;
            return;
        }
        // 判断是否点击在右边边界框上
        if (Math.abs(x - mCropRect.right) < mTouchThreshold
                && mCropRect.top + mTouchThreshold <= y
                && mCropRect.bottom - mTouchThreshold >= y) {
            mTouchArea = TouchArea.RIGHT;
            return;
        }
        // 判断是否点击在上边界框上
        if (Math.abs(y - mCropRect.top) < mTouchThreshold
                && mCropRect.left + mTouchThreshold <= x
                && mCropRect.right - mTouchThreshold >= x) {
            mTouchArea = TouchArea.TOP;
            return;
        }
        // 判断是否点击在下边界框上
        if (Math.abs(y - mCropRect.bottom) < mTouchThreshold
                && mCropRect.left + mTouchThreshold <= x
                && mCropRect.right - mTouchThreshold >= x) {
            mTouchArea = TouchArea.BOTTOM;
            return;
        }
        // 判断是否触摸到左上角
        if (Math.abs(x - mCropRect.left) < mTouchThreshold
                && Math.abs(y - mCropRect.top) < mTouchThreshold) {
            mTouchArea = TouchArea.LEFT_TOP;
            return;
        }
        //判断是否触摸到右上角
        if (Math.abs(x - mCropRect.right) < mTouchThreshold
                && Math.abs(y - mCropRect.top) < mTouchThreshold) {
            mTouchArea = TouchArea.RIGHT_TOP;
            return;
        }
        // 判断是否触摸到左下角
        if (Math.abs(x - mCropRect.left) < mTouchThreshold
                && Math.abs(y - mCropRect.bottom) < mTouchThreshold) {
            mTouchArea = TouchArea.LEFT_BOTTOM;
            return;
        }
        //判断是否触摸到右下角
        if (Math.abs(x - mCropRect.right) < mTouchThreshold
                && Math.abs(y - mCropRect.bottom) < mTouchThreshold) {
            mTouchArea = TouchArea.RIGHT_BOTTOM;
            return;
        }
        mTouchArea = TouchArea.OUT_OF_BOUNDS;
    }

    private void onActionMove(MotionEvent event) {
        final float eventX = event.getX();
        final float eventY = event.getY();
        final float eventRawY = event.getRawY();

        // Deltas are measured from the previous event, since the reference point is reset at the
        // end of each move.
        final float deltaX = eventX - mTouchDownPoint.x;
        final float deltaY = eventY - mTouchDownPoint.y;
        final float deltaRawY = eventRawY - mRawTouchDownPoint.y;

        AppLog.Companion.d(TAG, "onActionMove mTouchArea:" + mTouchArea);
        switch (mTouchArea) {
            // Center and out-of-bounds drags both translate the frame without resizing it.
            case CENTER:
                moveFrame((int) deltaX, (int) deltaY);
                break;
            case OUT_OF_BOUNDS:
                moveFrame((int) deltaX, (int) deltaY);
                break;
            case LEFT:
                // Compound assignment narrows the float sum to int. The clamp keeps left at or
                // right of the padding, and at least two corner lengths plus mMinGap left of
                // right. Example: right 600, corner length 20, min gap 100 limits left to 460.
                mCropRect.left += deltaX;
                mCropRect.left = (int) MathUtil.clamp(mCropRect.left, padding_horizontal,
                        mCropRect.right - mCornerLength * 2 - mMinGap);
                break;
            case RIGHT:
                mCropRect.right += deltaX;
                mCropRect.right = (int) MathUtil
                        .clamp(mCropRect.right, mCropRect.left + mCornerLength * 2 + mMinGap,
                                getWidth() - padding_horizontal);
                break;
            case TOP:
                mCropRect.top += deltaY;
                mCropRect.top = (int) MathUtil.clamp(mCropRect.top, padding_vertical,
                        mCropRect.bottom - mCornerLength * 2 - mMinGap);
                break;
            case BOTTOM:
                mCropRect.bottom += deltaY;
                // Bottom may reach the full view height; no bottom padding applies.
                mCropRect.bottom = (int) MathUtil
                        .clamp(mCropRect.bottom, mCropRect.top + mCornerLength * 2 + mMinGap,
                                getHeight());
                break;
            case LEFT_TOP:
                // Corner drags move two edges, each clamped against its unchanged opposite edge,
                // so the horizontal and vertical limits apply independently.
                mCropRect.left += deltaX;
                mCropRect.top += deltaY;
                mCropRect.top = (int) MathUtil.clamp(mCropRect.top, padding_vertical,
                        mCropRect.bottom - mCornerLength * 2 - mMinGap);
                mCropRect.left = (int) MathUtil.clamp(mCropRect.left, padding_horizontal,
                        mCropRect.right - mCornerLength * 2 - mMinGap);
                break;
            case RIGHT_TOP:
                mCropRect.right += deltaX;
                mCropRect.top += deltaY;
                mCropRect.top = (int) MathUtil.clamp(mCropRect.top, padding_vertical,
                        mCropRect.bottom - mCornerLength * 2 - mMinGap);
                mCropRect.right = (int) MathUtil
                        .clamp(mCropRect.right, mCropRect.left + mCornerLength * 2 + mMinGap,
                                getWidth() - padding_horizontal);
                break;
            case LEFT_BOTTOM:
                mCropRect.left += deltaX;
                mCropRect.bottom += deltaY;
                mCropRect.left = (int) MathUtil.clamp(mCropRect.left, padding_horizontal,
                        mCropRect.right - mCornerLength * 2 - mMinGap);
                mCropRect.bottom = (int) MathUtil
                        .clamp(mCropRect.bottom, mCropRect.top + mCornerLength * 2 + mMinGap,
                                getHeight());
                break;
            case RIGHT_BOTTOM:
                mCropRect.right += deltaX;
                mCropRect.bottom += deltaY;
                mCropRect.right = (int) MathUtil
                        .clamp(mCropRect.right, mCropRect.left + mCornerLength * 2 + mMinGap,
                                getWidth() - padding_horizontal);
                mCropRect.bottom = (int) MathUtil
                        .clamp(mCropRect.bottom, mCropRect.top + mCornerLength * 2 + mMinGap,
                                getHeight());
                break;
            default:
                break;
        }
        // Resets the reference point so the next move measures only new motion.
        mTouchDownPoint.x = event.getX();
        mTouchDownPoint.y = event.getY();
        mRawTouchDownPoint.x = event.getRawX();
        mRawTouchDownPoint.y = event.getRawY();

        invalidate();
    }

    /**
     * 移动截图框
     */
    private void moveFrame(int deltaX, int deltaY) {
        // Shifts all four edges by the same amount; keepRectInside then slides the frame back into
        // the view, and constrainCropRect trims any edge still past the padding or the view size.
        AppLog.Companion.d(TAG, "moveFrame mCropRect1:" + mCropRect);
        mCropRect.left += deltaX;
        mCropRect.right += deltaX;
        mCropRect.top += deltaY;
        mCropRect.bottom += deltaY;
        AppLog.Companion.d(TAG, "moveFrame mCropRect2:" + mCropRect);
        keepRectInside();
        AppLog.Companion.d(TAG, "moveFrame mCropRect3:" + mCropRect);
        constrainCropRect();
        AppLog.Companion.d(TAG, "moveFrame mCropRect4:" + mCropRect);
    }

    /**
     * Receives the cropped bitmap, the live crop rect, and whether the change came from a touch
     * (true) or from setImageData (false).
     */
    public interface OnCropChangedListener {
        void onCropChanged(Bitmap bitmap, Rect cropRect, boolean fromUser);
    }

    private void onActionUp() {
        // Clears the touch area so the next gesture starts fresh.
        mTouchArea = TouchArea.OUT_OF_BOUNDS;
        invalidate();

        // The DelayRunUtil is created once and restarted on every release.
        if (mDelayRunUtil == null) {
            mDelayRunUtil = new DelayRunUtil(() -> dispatchCropIfChanged());
        }
        mDelayRunUtil.start();
    }

    /**
     * Dispatches with fromUser true only when the frame differs from the one saved at touch down,
     * so a tap sends no new crop. The null return fills the EmptyResult return type.
     */
    private EmptyResult dispatchCropIfChanged() {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return null;
        }

        if (!mLastCropRect.equals(mCropRect)) {
            dispatchCropBitmap(true);
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.Companion.d(TAG, "onDetachedFromWindow");

        // Stops any pending dispatch, drops the bitmap so drawing and dispatch return early, and
        // detaches the fade's listeners.
        if (mDelayRunUtil != null) {
            mDelayRunUtil.quit();
        }

        mBitmap = null;

        mLeavingAnimator.removeAllListeners();
        mLeavingAnimator.removeAllUpdateListeners();
    }


    /**
     * @return 返回背景图
     */
    public Bitmap getBgBitmap() {
        return mBitmap;
    }

    public boolean isMultiWindows() {
        return mIsMultiWindows;
    }

    public void setIsMultiWindows(boolean isMultiWindows) {
        mIsMultiWindows = isMultiWindows;
        invalidate();
    }

    /**
     * Only touch hit testing reads this offset.
     */
    public void setOffsetVertical(int y) {
        mOffsetVertical = y;
    }

    /**
     * Later clamps use zero padding; the current rect is not changed and no redraw is requested.
     */
    public void resetPadding() {
        padding_vertical = 0;
        padding_horizontal = 0;
    }
}
