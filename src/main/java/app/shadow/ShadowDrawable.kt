package app.shadow

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import com.google.android.material.shape.MaterialShapeDrawable

/**
 * A shape filled with its tint that casts a shadow of its elevation in the shadow colour, on every platform
 * version. Its constant state sets how the shape is painted.
 */
class ShadowDrawable(private val context: Context, private val shape: ShapeModelBuilder) :
    MaterialShapeDrawable(shape.build()) {
    private val state = ShapeState()

    init {
        initializeElevationOverlay(context)
        shadowCompatibilityMode = SHADOW_COMPAT_MODE_ALWAYS
    }

    override fun getConstantState(): ShapeState = state

    inner class ShapeState : ConstantState() {
        fun setPaintStyle(style: Paint.Style) {
            this@ShadowDrawable.setPaintStyle(style)
        }

        override fun newDrawable(): Drawable = ShadowDrawable(context, shape)

        override fun getChangingConfigurations(): Int = 0
    }
}
