// Stand-in for the vendor responsive-UI library's units: a length in dp, and pixels turned into it.
package com.garberex.component.responsiveui.unit

import android.content.Context

class Dp(val value: Float)

fun Int.pixel2Dp(context: Context): Dp = Dp(this / context.resources.displayMetrics.density)
