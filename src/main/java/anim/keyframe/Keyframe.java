/*
 * Holds one keyframe: a start and end value, the frame span between them, and optional
 * interpolators. Its position is expressed as progress, a fraction of the owning composition's
 * duration, and is computed lazily from startFrame, endFrame and the composition. A keyframe with
 * no composition is static and always spans progress 0 to 1. The start and end values can also be
 * unboxed once to float or int and cached, so repeated reads avoid casting and unboxing.
 */
package anim.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.oplus.anim.AnimationComposition;

public class Keyframe<T> {
    // -3.9876458E6f and 784923401 mark cached values that are not computed yet
    private float cachedEndFloat;
    private int cachedEndInt;
    private float cachedStartFloat;
    private int cachedStartInt;
    public T endValue;
    /**
     * Nullable and mutable; null makes getEndProgress treat the keyframe as running to progress 1.
     */
    public Float endFrame;
    public final float startFrame;
    public final T startValue;
    public final Interpolator interpolator;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;
    public PointF startPoint = null;
    public PointF endPoint = null;
    private final AnimationComposition composition;
    /**
     * Float.MIN_VALUE marks startProgress and endProgress as not yet computed. Once the getters
     * fill them they are kept, so a later change to endFrame does not move an already computed end
     * progress.
     */
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;

    public Keyframe(AnimationComposition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.cachedStartFloat = -3.9876458E6f;
        this.cachedEndFloat = -3.9876458E6f;
        this.cachedStartInt = 784923401;
        this.cachedEndInt = 784923401;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Builds a static keyframe with no composition and no interpolators, so its progress is fixed
     * at 0 to 1 and hasNoInterpolator returns true.
     */
    private Keyframe(T startValue, T endValue) {
        this.cachedStartFloat = -3.9876458E6f;
        this.cachedEndFloat = -3.9876458E6f;
        this.cachedStartInt = 784923401;
        this.cachedEndInt = 784923401;
        this.composition = null;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.valueOf(Float.MAX_VALUE);
    }

    /**
     * Static keyframe whose start and end hold the same value, with no composition and no
     * interpolators.
     */
    public Keyframe(T value) {
        this.cachedStartFloat = -3.9876458E6f;
        this.cachedEndFloat = -3.9876458E6f;
        this.cachedStartInt = 784923401;
        this.cachedEndInt = 784923401;
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.valueOf(Float.MAX_VALUE);
    }

    /**
     * Half-open test on [start, end). With start 0.5 and end 0.75, progress 0.5 gives true and
     * 0.75 gives false, so a boundary shared by two adjacent keyframes belongs to the later one.
     */
    public boolean containsFrame(float progress) {
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    /**
     * Ignores this keyframe's composition, frames and interpolators; the result is a static
     * keyframe spanning progress 0 to 1.
     */
    public Keyframe<T> create(T startValue, T endValue) {
        return new Keyframe<>(startValue, endValue);
    }

    public float getEndProgress() {
        AnimationComposition composition = this.composition;
        if (composition == null) {
            return 1.0f;
        }
        if (this.endProgress == Float.MIN_VALUE) {
            if (this.endFrame == null) {
                this.endProgress = 1.0f;
            } else {
                // End progress is the start progress plus the frame span over the duration. With
                // composition start 0, duration 60, startFrame 30 and endFrame 45, this gives 0.5
                // + 15/60 = 0.75.
                this.endProgress = getStartProgress() + ((this.endFrame.floatValue() - this.startFrame) / composition.getDurationFrames());
            }
        }
        return this.endProgress;
    }

    /**
     * T must be Float here, otherwise the cast throws ClassCastException; a null endValue throws
     * NullPointerException on unboxing.
     */
    public float getEndValueFloat() {
        if (this.cachedEndFloat == -3.9876458E6f) {
            this.cachedEndFloat = ((Float) this.endValue).floatValue();
        }
        return this.cachedEndFloat;
    }

    public int getEndValueInt() {
        if (this.cachedEndInt == 784923401) {
            this.cachedEndInt = ((Integer) this.endValue).intValue();
        }
        return this.cachedEndInt;
    }

    public float getStartProgress() {
        AnimationComposition composition = this.composition;
        if (composition == null) {
            return 0.0f;
        }
        if (this.startProgress == Float.MIN_VALUE) {
            // Offset of startFrame from the composition start, as a fraction of the duration.
            // startFrame 30 in a composition starting at 0 and lasting 60 frames gives 0.5; a
            // keyframe before the composition start gets negative progress.
            this.startProgress = (this.startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return this.startProgress;
    }

    /**
     * Follows the same caching and cast rules as getEndValueFloat, applied to startValue.
     */
    public float getStartValueFloat() {
        if (this.cachedStartFloat == -3.9876458E6f) {
            this.cachedStartFloat = ((Float) this.startValue).floatValue();
        }
        return this.cachedStartFloat;
    }

    /**
     * T must be Integer; otherwise the cast throws, and a null value fails on unboxing.
     */
    public int getStartValueInt() {
        if (this.cachedStartInt == 784923401) {
            this.cachedStartInt = ((Integer) this.startValue).intValue();
        }
        return this.cachedStartInt;
    }

    /**
     * True only when all three interpolators are null, as in both static constructors.
     */
    public boolean hasNoInterpolator() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    public String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }

    /**
     * Uses separate x and y interpolators and leaves the single interpolator null.
     */
    public Keyframe(AnimationComposition composition, T startValue, T endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.cachedStartFloat = -3.9876458E6f;
        this.cachedEndFloat = -3.9876458E6f;
        this.cachedStartInt = 784923401;
        this.cachedEndInt = 784923401;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Sets all three interpolators at once; only subclasses or code in this package can call it.
     */
    protected Keyframe(AnimationComposition composition, T startValue, T endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.cachedStartFloat = -3.9876458E6f;
        this.cachedEndFloat = -3.9876458E6f;
        this.cachedStartInt = 784923401;
        this.cachedEndInt = 784923401;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }
}
