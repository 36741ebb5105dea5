/*
 * Holds one value of type T and returns it for any frame. getInterpolatedValue packs the frame
 * data into a single reused LottieFrameInfo and passes it to the overridable getValue, so a
 * subclass can compute a value that depends on the frame.
 */
package anim.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

public class BaseValueAnimation<T> {
    protected T value;
    private BaseKeyframeAnimation<?, ?> valueCallback;
    /**
     * Reused on every getInterpolatedValue call, so the frame info handed to getValue is
     * overwritten by the next call and must not be kept past it.
     */
    private final LottieFrameInfo<T> valueEvaluator = new LottieFrameInfo<>();

    public BaseValueAnimation() {
        this.value = null;
    }

    public BaseValueAnimation(T value) {
        this.value = value;
    }

    /**
     * By default frameInfo is ignored and the stored value is returned, which is null after the
     * no-argument constructor.
     */
    public T getValue(LottieFrameInfo<T> frameInfo) {
        return this.value;
    }

    public final T getInterpolatedValue(float frame, float keyframeStartFrame, T keyframeStartValue, T keyframeEndValue, float linearKeyframeProgress, float linearAnimationProgress, float value) {
        return getValue(this.valueEvaluator.set(frame, keyframeStartFrame, keyframeStartValue, keyframeEndValue, linearKeyframeProgress, linearAnimationProgress, value));
    }

    public final void setValueCallback(BaseKeyframeAnimation<?, ?> animation) {
        this.valueCallback = animation;
    }
}
