package app.util2

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator

/**
 * 常用的透明度与位移动画
 */
object AnimatorUtil {

    private const val DEFAULT_DURATION = 250L

    val interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)

    /**
     * 位移动画的参数：起止位移、时长、是否水平方向、是否反向（从 to 回到 from）
     */
    class AnimatorParams(
        val from: Float,
        val to: Float,
        val duration: Long,
        val horizontal: Boolean,
        val reverse: Boolean
    )

    /**
     * 透明度从 from 渐变到 to
     */
    @JvmStatic
    fun fade(view: View?, from: Float, to: Float, duration: Long = DEFAULT_DURATION): Animator =
        ObjectAnimator.ofFloat(view, View.ALPHA, from, to).apply {
            this.duration = duration
            this.interpolator = AnimatorUtil.interpolator
        }

    @JvmStatic
    fun translate(view: View?, params: AnimatorParams): Animator {
        val property = if (params.horizontal) View.TRANSLATION_X else View.TRANSLATION_Y
        val (start, end) = if (params.reverse) params.to to params.from else params.from to params.to
        return ObjectAnimator.ofFloat(view, property, start, end).apply {
            duration = params.duration
            interpolator = AnimatorUtil.interpolator
        }
    }
}
