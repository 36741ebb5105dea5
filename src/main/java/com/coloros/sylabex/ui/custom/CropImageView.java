/*
 * Shows a screenshot bitmap and lets the user drag a crop frame over it, drawing a dimmed mask, a
 * border, and corner and edge handles around the frame. A press picks a touch zone through
 * updateTouchArea. Each move then shifts the whole frame, or one or two of its edges, and clamps
 * them to margins and a minimum size. Lifting the finger starts a debounced delayed crop. The crop
 * cuts the frame's area out of a private copy of the bitmap and hands it to the listener with
 * cropRect, while the leaving animator fades mask, border and corners from their initial alpha to
 * zero.
 */
package com.coloros.sylabex.ui.custom;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import app.util2.AnimatorUtil;
import com.coloros.sylabex.util.ExtensionUtilKt;
import app.util2.Logger;

import com.coloros.sylabex.R;
import com.coloros.sylabex.util.DelayRunUtil;
import com.coloros.sylabex.util.ResourceUtil;
import com.coloros.sylabex.util.SplitAreaUtil;

import java.util.Objects;
import java.util.Optional;

import kotlin.Unit;

public class CropImageView extends AppCompatImageView {
    private static final String TAG = "CropImageView";

    // 边线/圆角的宽度
    private float borderWidth;
    // 圆角的长度
    private float cornerLength;
    // 边线的画笔
    private Paint borderPaint;
    // 边线的默认宽度
    private static final float BORDER_DEFAULT_WIDTH = 1f;
    // 圆角的画笔
    private Paint cornerPaint;
    // 蒙层的画笔
    private Paint maskPaint;
    // 触发缩放操作的阀值
    private int touchThreshold;
    // 最小尺寸阀值
    private int minGap;
    // 当前屏幕触点与View顶部的偏移量
    private float offsetVertical = 0;
    // 水平边距
    private float horizontalMargin = ResourceUtil.getDimension2(R.dimen.full_screen_iamge_horizontal_margin);
    // 垂直边距
    private float verticalMargin = ResourceUtil.getDimension2(R.dimen.full_screen_iamge_vertical_margin);
    // 把手的长度
    private int handleLength;

    // 展示视图的背景原图
    private Bitmap bgBitmap;

    /**
     * Alpha of maskPaint as set from the styled color at init; updateAlpha scales this base value
     * rather than the paint's current alpha, so successive animation frames do not compound.
     */
    @ColorInt
    private int maskAlpha = 0;
    @ColorInt
    private int borderAlpha = 0;
    @ColorInt
    private int cornerAlpha = 0;

    /**
     * The crop frame in view coordinates; setImageData replaces it with the caller's rect, and
     * every touch handler edits it in place.
     */
    private Rect cropRect = new Rect();
    /**
     * Snapshot of cropRect taken at each press; cropAfterDelay compares against it, so a tap that
     * leaves the frame unchanged dispatches no crop.
     */
    private Rect lastCropRect = new Rect();
    /**
     * Zone hit by the press, chosen once on ACTION_DOWN and kept for the whole gesture;
     * OUT_OF_BOUNDS also moves the whole frame in onActionMove.
     */
    private enum TouchArea {
        OUT_OF_BOUNDS, CENTER,
        LEFT, TOP,RIGHT, BOTTOM,
        LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM
    }
    private TouchArea touchArea = TouchArea.OUT_OF_BOUNDS;

    private ValueAnimator leavingAnimator;

    /**
     * Last pointer position in view and screen coordinates; onActionMove overwrites them after
     * each step, so each move applies only the change since the previous event.
     */
    private PointF downPoint = new PointF();
    private PointF rawDownPoint = new PointF();

    private DelayRunUtil delayRunner;
    // 标记是否展示蒙层效果
    private Boolean showOverlay = false;
    // 记录是否是第一次展示
    private boolean firstShopping = false;
    // 标记是否是分屏模式
    private boolean multiWindows = false;

    public interface OnCropChangedListener {
        /**
         * drawBitmap carries the fromUser flag of dispatchCropBitmap: false for the crop requested
         * by setImageData, true after a touch gesture.
         */
        void onCropChanged(Bitmap bitmap, Rect cropRect, boolean drawBitmap);
    }
    private OnCropChangedListener cropListener;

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

    /**
     * 根据设置的属性来初始化内部参数
     * @param context 上下文
     * @param attrs 资源属性集
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Missing attributes fall back to zero border width and corner length, a white corner
        // color and a transparent mask.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
        borderWidth = ta.getDimension(R.styleable.CropImageView_borderWidth, 0);
        cornerLength = ta.getDimension(R.styleable.CropImageView_cornerLength, 0);
        @ColorInt int cornerColor = ta.getColor(
                R.styleable.CropImageView_cornerColor, Color.WHITE);
        @ColorInt int maskColor = ta.getColor(R.styleable.CropImageView_maskColor, Color.TRANSPARENT);
        ta.recycle();
        // The touch band is a fuzz distance plus a finger radius, so a press counts as on an edge
        // or corner when it is closer than this sum to it.
        touchThreshold =
                getResources().getDimensionPixelOffset(R.dimen.corner_respond_fuzz)
                        + getResources().getDimensionPixelOffset(R.dimen.finger_point_radius);
        handleLength = getResources().getDimensionPixelOffset(R.dimen.crop_handle_length);
        minGap = getResources().getDimensionPixelOffset(R.dimen.min_crop_gap);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BORDER_DEFAULT_WIDTH);
        borderPaint.setColor(getContext().getColor(R.color.crop_border));
        borderAlpha = borderPaint.getAlpha();

        cornerPaint = new Paint();
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setColor(cornerColor);
        // 给角标设置阴影效果
        cornerPaint.setShadowLayer(15, 0, 6, getContext().getColor(R.color.crop_handle_shadow));
        cornerAlpha = cornerPaint.getAlpha();

        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(maskColor);
        maskAlpha = maskPaint.getAlpha();
        initAnimator();
    }

    /**
     * 初始化动画
     */
    private void initAnimator() {
        // Runs from 1 to 0 over 250 ms, and each value is used as a multiplier on the base alphas
        // in updateAlpha; it is only exposed through getLeavingAnimation, which leaves starting it
        // to the caller.
        leavingAnimator = ValueAnimator.ofFloat(1f, 0f);
        leavingAnimator.setDuration(250);
        leavingAnimator.setInterpolator(AnimatorUtil.INSTANCE.getInterpolator());
        leavingAnimator.addUpdateListener(animation -> updateAlpha(animation));
    }

    /**
     * 更新蒙层、边框和角标的透明度
     * @param animation 动画实例
     */
    private void updateAlpha(ValueAnimator animation) {
        // A null animated value gives ratio 0, which hides all three layers. Example: base mask
        // alpha 128 at ratio 0.5 becomes 64.
        float ratio = Optional.ofNullable(animation.getAnimatedValue())
                .map(v -> (Float) v).orElse(0f);
        maskPaint.setAlpha(Math.round(maskAlpha * ratio));
        borderPaint.setAlpha(Math.round(borderAlpha * ratio));
        cornerPaint.setAlpha(Math.round(cornerAlpha * ratio));
        postInvalidateOnAnimation();
    }

    public void setOnCropChangedListener(OnCropChangedListener l) {
        cropListener = l;
    }

    /**
     * 设置展示的图片数据
     * @param bitmap 要展示的原图
     * @param rect 裁剪的rect区
     * @param isNeedCorp 标记是否需要立刻裁剪一次
     * @param isShowOverlay 标记是否展示背景蒙层效果
     */
    public void setImageData(Bitmap bitmap, Rect rect, boolean isNeedCorp, boolean isShowOverlay) {
        // A null or recycled bitmap leaves the previous image and frame untouched.
        if (Objects.isNull(bitmap) || bitmap.isRecycled()) {
            return;
        }
        // The view keeps its own immutable copy, so later crops do not depend on the caller
        // keeping the source bitmap alive.
        bgBitmap = bitmap.copy(bitmap.getConfig(), false);
        if (Objects.isNull(bgBitmap) || bgBitmap.isRecycled()) {
            return;
        }
        // With no usable rect, the frame starts as the whole bitmap.
        if (Objects.isNull(rect) || rect.isEmpty()) {
            rect = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
        }
        Logger.log(TAG, "setImageData rect:" + rect);
        // The passed rect itself is adjusted and stored, so the caller's Rect becomes the live
        // crop frame. Left and top are raised to at least the margins, right is always pulled in
        // by the horizontal margin, and bottom is kept as given. Example: margins 24, rect
        // 0,0,1080,2400 becomes 24,24,1056,2400.
        rect.left = Math.max(rect.left, (int) horizontalMargin);
        rect.right = (int)(rect.right - horizontalMargin);
        rect.top = Math.max(rect.top, (int) verticalMargin);
        cropRect = rect;
        showOverlay = isShowOverlay;
        // Either produce a first crop now, reported with fromUser false, or only redraw.
        if (isNeedCorp) {
            dispatchCropBitmap(false);
        } else {
            postInvalidate();
        }
    }

    /**
     * 分发手动裁剪后的图片
     * @param fromUser 标记是否是用户手动操作导致的截图
     */
    public void dispatchCropBitmap(boolean fromUser) {
        if (Objects.isNull(bgBitmap) || bgBitmap.isRecycled()) {
            return;
        }
        Bitmap bitmap = null;
        // Clamping to the bitmap size keeps the region inside the source, since createBitmap
        // throws for a region that leaves it; any exception still thrown is logged and yields no
        // callback.
        clampRect(cropRect, bgBitmap);
        try {
            bitmap = Bitmap.createBitmap(bgBitmap, cropRect.left, cropRect.top,
                cropRect.width(), cropRect.height(), null, false);
            // createBitmap can return the source object itself when the region covers it whole;
            // the copy keeps the listener from receiving bgBitmap.
            if (Objects.equals(bitmap, bgBitmap)) {
                bitmap = bgBitmap.copy(bgBitmap.getConfig(), false);
            }
        } catch (Exception ex) {
            Logger.log(TAG, "dispatchCropBitmap e:" + ex.toString());
        }
        // The listener receives the live cropRect object, which later gestures keep modifying.
        if (Objects.nonNull(bitmap) && Objects.nonNull(cropListener)) {
            cropListener.onCropChanged(bitmap, cropRect, fromUser);
        }
    }

    /**
     * 处理抬手延迟以后的裁剪触发
     */
    private Unit cropAfterDelay() {
        // Runs after the debounce delay that follows a lift; a crop is dispatched only when the
        // frame differs from the snapshot taken at the last press.
        if (Objects.nonNull(bgBitmap) && !bgBitmap.isRecycled() && !Objects.equals(lastCropRect, cropRect)) {
            dispatchCropBitmap(true);
        }
        return null;
    }

    /**
     * 把传入的裁剪边框rect移动到合理的位置，防止越界等情况
     * @param rect 裁剪边框
     * @param bitmap 当前的原图数据
     */
    private void clampRect(Rect rect, Bitmap bitmap) {
        // Left and top are bounded first, from the margins up to the bitmap size minus one or two
        // corner lengths. Right and bottom are then bounded against the new left and top, so the
        // frame keeps at least two corner lengths in each direction. Example: width 1080, margin
        // 24, left 10 becomes 24 and right 1200 becomes 1056.
        rect.left = (int) ExtensionUtilKt.clamp(rect.left, horizontalMargin,
            bitmap.getWidth() - cornerLength);
        rect.top = (int) ExtensionUtilKt.clamp(rect.top, verticalMargin,
            bitmap.getHeight() - 2 * cornerLength);
        rect.right = (int) ExtensionUtilKt.clamp(rect.right, rect.left + 2 * cornerLength,
            bitmap.getWidth() - horizontalMargin);
        rect.bottom = (int) ExtensionUtilKt.clamp(rect.bottom, rect.top + 2 * cornerLength,
            bitmap.getHeight());
    }

    /**
     * 把裁剪边框限制在View的范围内，防止越界导致展示不全
     */
    private void clampToView() {
        // A frame past the left edge is shifted right as a whole, so left lands on the horizontal
        // margin and the width is kept.
        if (cropRect.left < 0) {
            float offsetLeft = cropRect.left - horizontalMargin;
            cropRect.left -= offsetLeft;
            cropRect.right -= offsetLeft;
        }

        // Overflow on the right shifts the frame left by the overflow plus the margin, leaving
        // right at width minus the margin. Example: width 1080, margin 24, right 1100 gives a
        // shift of 44 and a right of 1056.
        float offsetRight = cropRect.right - getWidth();
        if (offsetRight > 0) {
            cropRect.left -= (offsetRight + horizontalMargin);
            cropRect.right -= (offsetRight + horizontalMargin);
        }

        // Vertical shifts use no margin: a negative top moves the frame down to top 0, and bottom
        // overflow moves it up until bottom equals the view height.
        if (cropRect.top < 0) {
            int offsetTop = cropRect.top;
            cropRect.top -= offsetTop;
            cropRect.bottom -= offsetTop;
        }

        float offsetBottom = cropRect.bottom - getHeight();
        if (offsetBottom > 0) {
            cropRect.top -= offsetBottom;
            cropRect.bottom -= offsetBottom;
        }
    }

    /**
     * 限制截图边框的最小范围，防止进一步的缩小过头
     */
    private void clampToMinSize() {
        // Each edge is kept at least two corner lengths plus minGap from its opposite edge and
        // inside the margins or view bounds. Example: corner 20, minGap 100, right 600 means left
        // is at most 460.
        cropRect.left = (int) ExtensionUtilKt.clamp(cropRect.left, horizontalMargin,
                cropRect.right - 2*cornerLength - minGap);
        cropRect.top= (int) ExtensionUtilKt.clamp(cropRect.top, verticalMargin,
                cropRect.bottom - 2*cornerLength - minGap);
        cropRect.right = (int) ExtensionUtilKt.clamp(cropRect.right, cropRect.left + 2*cornerLength + minGap,
                getWidth() - horizontalMargin);
        cropRect.bottom = (int) ExtensionUtilKt.clamp(cropRect.bottom, cropRect.top + 2*cornerLength + minGap,
                getHeight());
    }

    /**
     * 判断触发区域，进一步处理手动缩放裁剪边框的逻辑
     * @param x 当前触点在View上的x坐标
     * @param y 当前触点在View上的y坐标
     */
    private void updateTouchArea(float x, float y) {
        // 每次都需要把y加上偏移量
        y += offsetVertical;
        // 修改触摸的区域范围, 当触摸到了边框内部，则触摸事件是移动图片
        if (cropRect.left + touchThreshold <= x && cropRect.right - touchThreshold >= x &&
                cropRect.top + touchThreshold <= y && cropRect.bottom - touchThreshold >= y) {
            // The interior is the frame shrunk by touchThreshold on every side. The edge tests
            // also require the other coordinate inside that shrunk range, so a press near a corner
            // falls through to the corner tests. Example: threshold 40, frame 100,200,500,800,
            // press at 110,500 is not interior since 110 < 140, but |110−100| = 10 < 40 with y in
            // 240..760, giving LEFT.
            touchArea = TouchArea.CENTER;
            return;
        }
        // 当触摸到了left线附近，则触摸事件是缩放图片
        if (Math.abs(x - cropRect.left) < touchThreshold &&
                cropRect.top + touchThreshold <= y && cropRect.bottom - touchThreshold >= y) {
            touchArea = TouchArea.LEFT;
            return;
        }
        // 当触摸到了right线附近，则触摸事件是缩放图片
        if (Math.abs(x - cropRect.right) < touchThreshold &&
                cropRect.top + touchThreshold <= y && cropRect.bottom - touchThreshold >= y) {
            touchArea = TouchArea.RIGHT;
            return;
        }
        // 当触摸到了top线附近，则触摸事件是缩放图片
        if (Math.abs(y - cropRect.top) < touchThreshold &&
                cropRect.left + touchThreshold <= x && cropRect.right - touchThreshold >= x) {
            touchArea = TouchArea.TOP;
            return;
        }
        // 当触摸到了bottom线附近，则触摸事件是缩放图片
        if (Math.abs(y - cropRect.bottom) < touchThreshold &&
                cropRect.left + touchThreshold <= x && cropRect.right - touchThreshold >= x) {
            touchArea = TouchArea.BOTTOM;
            return;
        }
        // 先比较左上角是否存在缩放操作
        float differLeft = x - cropRect.left;
        // differLeft and differTop are reused by the later corner tests, and differRight is reused
        // for the bottom-right test.
        float differTop = y - cropRect.top;
        if (Math.abs(differLeft) < touchThreshold && Math.abs(differTop) < touchThreshold) {
            touchArea = TouchArea.LEFT_TOP;
            return;
        }
        // 然后比较右上角是否存在缩放操作
        float differRight = x - cropRect.right;
        if (Math.abs(differRight) < touchThreshold && Math.abs(differTop) < touchThreshold) {
            touchArea = TouchArea.RIGHT_TOP;
            return;
        }
        // 紧接着比较左下角是否存在缩放操作
        float differBottom = y - cropRect.bottom;
        if (Math.abs(differLeft) < touchThreshold && Math.abs(differBottom) < touchThreshold) {
            touchArea = TouchArea.LEFT_BOTTOM;
            return;
        }
        // 最后比较右下角的缩放操作
        if (Math.abs(differRight) < touchThreshold && Math.abs(differBottom) < touchThreshold) {
            touchArea = TouchArea.RIGHT_BOTTOM;
            return;
        }

        // Also reached for presses far outside the frame; onTouchEvent then declines the gesture.
        touchArea = TouchArea.OUT_OF_BOUNDS;
    }

    /**
     * @return 展示截图的原图数据
     */
    public Bitmap getBgBitmap() {
        return bgBitmap;
    }

    /**
     * @return 获取取消展示的动画实例
     */
    public ValueAnimator getLeavingAnimation() {
        return leavingAnimator;
    }

    /**
     * 处理图片数据展示
     * @param canvas 画布实例
     */
    private void drawBitmap(Canvas canvas) {
        // A zero-sized bitmap is skipped as well as a null one.
        if (Objects.isNull(bgBitmap) || bgBitmap.getWidth() == 0 || bgBitmap.getHeight() == 0) {
            return;
        }
        boolean isMultiWindows = isMultiWindows();
        if (isMultiWindows) {
            // In multi-window mode the image is scaled to the split area's width; without a usable
            // split rect it is drawn unscaled at the origin.
            Rect rect = SplitAreaUtil.getSplitRect();
            if (rect == null || rect.width() == 0 || rect.height() == 0) {
                canvas.drawBitmap(bgBitmap, 0, 0, null);
                Logger.log(TAG, "onDraw isMultiWindows rect is null");
                return;
            }

            int width = rect.width();
            int height = rect.height();
            int bgImageWidth = bgBitmap.getWidth();
            int bgImageHeight = bgBitmap.getHeight();
            float scale = 1.0f;
            if (bgImageWidth != 0) {
                scale = width * 1.0f / bgImageWidth;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale, bgImageWidth * 1.0f / 2, bgImageHeight * 1.0f / 2);
            // Example: split 540×1000 with bitmap 1080×2400 gives scale 0.5 and a scaled image of
            // 540×1200, so x = 0 and y = |1200−1000|/2 = 100. The absolute value keeps y
            // non-negative whether the scaled image is taller or shorter than the split area.
            float x = (width - bgImageWidth * scale) / 2f;
            float y = Math.abs(bgImageHeight * scale - height) / 2f;
            Logger.log(TAG, "onDraw isMultiWindows rect width:" + rect.width()
                    + " height:" + rect.height()
                    + " scale:" + scale
                    + " x:" + x + " y:" + y);
            // Each draw builds a new filtered, scaled copy from bgBitmap through the matrix.
            Bitmap updateBitmap= Bitmap.createBitmap(bgBitmap, 0, 0, bgImageWidth, bgImageHeight, matrix,
                    true);
            canvas.drawBitmap(updateBitmap, x , y, null);
        } else {
            canvas.drawBitmap(bgBitmap, 0, 0, null);
            Logger.log(TAG, "onDraw isMultiWindows is false");
        }
    }

    /**
     * 绘制截图框的蒙层效果
     * @param canvas 画布实例
     */
    private void drawMask(Canvas canvas) {
        // 画四周遮罩
        int width = getWidth();
        // Four bands cover everything outside the frame inset by borderWidth. Full-width strips
        // lie above and below, with left and right strips between them, so no area is painted
        // twice.
        int height = getHeight();
        // 上边的遮罩
        canvas.drawRect(0, 0, width, cropRect.top + borderWidth, maskPaint);
        // 下边的遮罩
        canvas.drawRect(0, cropRect.bottom - borderWidth, width, height, maskPaint);
        // 左边的遮罩
        canvas.drawRect(0, cropRect.top + borderWidth,
                cropRect.left + borderWidth, cropRect.bottom - borderWidth, maskPaint);
        // 右边的遮罩
        canvas.drawRect(cropRect.right - borderWidth, cropRect.top + borderWidth,
                width, cropRect.bottom - borderWidth, maskPaint);
    }

    /**
     * 绘制边框效果
     * @param canvas 画布实例
     */
    private void drawBorder(Canvas canvas) {
        // 画边框
        canvas.drawRect(cropRect.left + borderWidth, cropRect.top + borderWidth,
                cropRect.right - borderWidth, cropRect.bottom - borderWidth, borderPaint);
    }

    /**
     * 绘制捏合截图的视觉效果
     * @param canvas 画布实例
     */
    private void drawCorners(Canvas canvas) {
        // Each corner is two bars, borderWidth thick and cornerLength long, laid along the two
        // sides that meet there and reaching inward from the frame edge.
        final float left = cropRect.left;
        final float top = cropRect.top;
        final float right = cropRect.right;
        final float bottom = cropRect.bottom;
        // 画左上角的框框
        canvas.drawRect(left, top, left + borderWidth, top + cornerLength, cornerPaint);
        canvas.drawRect(left, top, left + cornerLength, top + borderWidth, cornerPaint);
        // 画右上角的框框
        canvas.drawRect(right, top, right - borderWidth, top + cornerLength, cornerPaint);
        canvas.drawRect(right, top, right - cornerLength, top + borderWidth, cornerPaint);
        // 画左下角的框框
        canvas.drawRect(left, bottom, left + borderWidth, bottom - cornerLength, cornerPaint);
        canvas.drawRect(left, bottom, left + cornerLength, bottom - borderWidth, cornerPaint);
        // 画右下角的框框
        canvas.drawRect(right, bottom, right - borderWidth, bottom - cornerLength, cornerPaint);
        canvas.drawRect(right, bottom, right - cornerLength, bottom - borderWidth, cornerPaint);
        // 左边的把手
        float leftDiff = (bottom + top - handleLength) / 2;
        canvas.drawRect(left, leftDiff, left + borderWidth, leftDiff + handleLength, cornerPaint);
        // 右边的把手
        float rightDiff = (bottom + top - handleLength) / 2;
        canvas.drawRect(right, rightDiff, right - borderWidth, rightDiff + handleLength, cornerPaint);
        // 上边的把手
        float topDiff = (right + left - handleLength) / 2;
        canvas.drawRect(topDiff, top, topDiff + handleLength, top + borderWidth, cornerPaint);
        // 下边的把手
        float bottomDiff = (right + left - handleLength) / 2;
        canvas.drawRect(bottomDiff, bottom, bottomDiff + handleLength, bottom - borderWidth, cornerPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a valid bitmap, only the ImageView's own drawing appears.
        if (Objects.isNull(bgBitmap) || bgBitmap.isRecycled()) {
            Logger.log(TAG, "onDraw mBitmap is bad");
            return;
        }
        // 绘制背景图
        drawBitmap(canvas);
        // 如果是第一次展示，就暂时不展示蒙层效果
        if (firstShopping) {
            // The flag is cleared here, so only the first draw after setIsFirstShopping(true)
            // skips the overlay, and the next redraw shows it.
            firstShopping = false;
            return;
        }
        // 判断是否要展示蒙层效果，不传true就不展示
        if (showOverlay) {
            // 画蒙版
            drawMask(canvas);
            // 画边框
            drawBorder(canvas);
            // 画围绕边框的四角和边关键点
            drawCorners(canvas);
        }
    }

    /**
     * 移动截图框
     * @param diffX x坐标变化了多少
     * @param diffY y坐标变化了多少
     */
    private void moveFrame(int diffX, int diffY) {
        // Shifts all four edges by the same step. clampToView then brings the frame back on
        // screen, and clampToMinSize enforces margins and minimum size, which can also change the
        // width if the shifted frame still breaks the margins.
        Logger.log(TAG, "moveFrame mCropRect1:" + cropRect);
        cropRect.left += diffX;
        cropRect.right += diffX;
        cropRect.top += diffY;
        cropRect.bottom += diffY;
        Logger.log(TAG, "moveFrame mCropRect2:" + cropRect);
        clampToView();
        Logger.log(TAG, "moveFrame mCropRect3:" + cropRect);
        clampToMinSize();
        Logger.log(TAG, "moveFrame mCropRect4:" + cropRect);
    }

    /**
     * 处理手指按下时的事件
     * @param event 事件实例
     */
    private void onActionDown(MotionEvent event) {
        // Both view and screen coordinates are stored; the zone is chosen from the view
        // coordinates, with offsetVertical added to y.
        downPoint.x = event.getX();
        downPoint.y = event.getY();
        rawDownPoint.x = event.getRawX();
        rawDownPoint.y = event.getRawY();
        updateTouchArea(downPoint.x, downPoint.y);
        // 记录按下前的边框值，为后续触发截图做判断
        lastCropRect.set(cropRect);
    }

    /**
     * 处理手指滑动时的事件，包括但不限于：缩放、裁剪、移动
     * @param event 事件实例
     */
    private void onActionMove(MotionEvent event) {
        // The step is measured from the previous event, not from the press, because downPoint is
        // refreshed at the end. Each edge update truncates the float sum to int, so sub-pixel
        // steps are lost.
        float diffX = event.getX() - downPoint.x;
        float diffY = event.getY() - downPoint.y;

        float diffRawY = event.getRawY() - rawDownPoint.y;
        Logger.log(TAG, "onActionMove mTouchArea:" + touchArea);
        switch (touchArea) {
            case CENTER:
            case OUT_OF_BOUNDS:
                moveFrame((int) diffX, (int) diffY);
                break;
            // Single-edge cases move only that edge and clamp it between the opposite edge plus
            // the minimum size and the margin or view bound.
            case LEFT:
                cropRect.left += diffX;
                cropRect.left = (int) ExtensionUtilKt.clamp(cropRect.left, horizontalMargin,
                        cropRect.right - 2*cornerLength - minGap);
                break;
            case TOP:
                cropRect.top += diffY;
                cropRect.top = (int) ExtensionUtilKt.clamp(cropRect.top,
                        verticalMargin,cropRect.bottom - 2*cornerLength - minGap);
                break;
            case RIGHT:
                cropRect.right += diffX;
                cropRect.right = (int) ExtensionUtilKt.clamp(cropRect.right, cropRect.left + 2*cornerLength + minGap,
                        getWidth() - horizontalMargin);
                break;
            case BOTTOM:
                cropRect.bottom += diffY;
                cropRect.bottom = (int) ExtensionUtilKt.clamp(cropRect.bottom, cropRect.top + 2*cornerLength + minGap,
                        getHeight());
                break;
            // Corner cases move two edges and then clamp each of them against its unchanged
            // opposite edge.
            case LEFT_TOP:
                cropRect.left += diffX;
                cropRect.top += diffY;
                cropRect.top = (int) ExtensionUtilKt.clamp(cropRect.top, verticalMargin,
                        cropRect.bottom - 2*cornerLength - minGap);
                cropRect.left = (int) ExtensionUtilKt.clamp(cropRect.left, horizontalMargin,
                        cropRect.right - 2*cornerLength - minGap);
                break;
            case RIGHT_TOP:
                cropRect.right += diffX;
                cropRect.top += diffY;
                cropRect.top = (int) ExtensionUtilKt.clamp(cropRect.top, verticalMargin,
                        cropRect.bottom - 2*cornerLength - minGap);
                cropRect.right = (int) ExtensionUtilKt.clamp(cropRect.right, cropRect.left + 2*cornerLength + minGap,
                        getWidth() - horizontalMargin);
                break;
            case LEFT_BOTTOM:
                cropRect.left += diffX;
                cropRect.bottom += diffY;
                cropRect.left = (int) ExtensionUtilKt.clamp(cropRect.left, horizontalMargin,
                        cropRect.right - 2*cornerLength - minGap);
                cropRect.bottom = (int) ExtensionUtilKt.clamp(cropRect.bottom, cropRect.top + 2*cornerLength + minGap,
                        getHeight());
                break;
            case RIGHT_BOTTOM:
                cropRect.right += diffX;
                cropRect.bottom += diffY;
                cropRect.right = (int) ExtensionUtilKt.clamp(cropRect.right, cropRect.left + 2*cornerLength + minGap,
                        getWidth() - horizontalMargin);
                cropRect.bottom = (int) ExtensionUtilKt.clamp(cropRect.bottom, cropRect.top + 2*cornerLength + minGap,
                        getHeight());
                break;

        }
        downPoint.x = event.getX();
        downPoint.y = event.getY();
        rawDownPoint.x = event.getRawX();
        rawDownPoint.y = event.getRawY();
        invalidate();
    }

    /**
     * 处理手指移动的最终状态事件
     */
    private void onActionUp() {
        // The runner is created once and reused, with cropAfterDelay as its task; debounce is
        // called on every lift or cancel.
        touchArea = TouchArea.OUT_OF_BOUNDS;
        invalidate();
        if (Objects.isNull(delayRunner)) {
            delayRunner = new DelayRunUtil(this::cropAfterDelay);
        }
        delayRunner.debounce();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                // A press outside every zone returns false, so by Android touch dispatch this view
                // gets no more events of that gesture; a hit instead stops parents from
                // intercepting right away.
                getParent().requestDisallowInterceptTouchEvent(touchArea != TouchArea.OUT_OF_BOUNDS);
                return touchArea != TouchArea.OUT_OF_BOUNDS;
            case MotionEvent.ACTION_MOVE:
                onActionMove(event);
                // Once the pointer moves, parents are kept from taking the gesture until up or
                // cancel releases them.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                onActionUp();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log(TAG, "onDetachedFromWindow");
        // Stops pending delayed crops, drops the bitmap reference so onDraw and dispatchCropBitmap
        // return early, and detaches listeners so the leaving animation no longer changes the
        // paints.
        if (Objects.nonNull(delayRunner)) {
            delayRunner.quit();
        }
        bgBitmap = null;
        leavingAnimator.removeAllListeners();
        leavingAnimator.removeAllUpdateListeners();
    }

    public boolean isMultiWindows() {
        return multiWindows;
    }

    public void setIsMultiWindows(boolean multiWindows) {
        this.multiWindows = multiWindows;
        // Redraws so drawBitmap applies the new mode.
        invalidate();
    }

    public void setIsFirstShopping(boolean isFirstShopping) {
        this.firstShopping = isFirstShopping;
    }

    public void setOffsetVertical(int offset) {
        // Used only to shift the y of each press in updateTouchArea; moves and clamps use plain
        // view coordinates.
        offsetVertical = offset;
    }

    public void clearMargins() {
        // Zeroes both margins for all later clamps; the frame already set is not adjusted.
        horizontalMargin = verticalMargin = 0;
    }
}
