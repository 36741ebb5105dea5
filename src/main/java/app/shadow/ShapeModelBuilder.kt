package app.shadow

import com.google.android.material.shape.ShapeAppearanceModel

/** The shape of a [ShadowDrawable]: a rectangle with rounded corners. */
class ShapeModelBuilder {
    private val builder = ShapeAppearanceModel.builder()

    fun setCornerRadius(radius: Float): ShapeModelBuilder = apply { builder.setAllCornerSizes(radius) }

    fun build(): ShapeAppearanceModel = builder.build()
}
