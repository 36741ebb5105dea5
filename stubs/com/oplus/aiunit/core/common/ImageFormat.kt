// Stand-in for the AI-unit SDK's image formats of a frame unit.
package com.oplus.aiunit.core.common

enum class ImageFormat(private val code: Int) {
    RGB(1);

    fun value(): Int = code
}
