/*
 * Converts any nullable value to an Int or a String without throwing.
 */
package app.extension

import kotlin.text.toIntOrNull as parseIntOrNull

/**
 * 扩展：任意对象，转整形。
 */
fun Any?.toIntOrNull(): Int? {
    // Other types parse their toString form, so 42L gives 42 but "4.0" gives null.
    return when (this) {
        is Int -> this
        else -> this?.toString()?.parseIntOrNull()
    }
}

/**
 * 扩展：任意对象，转字符串。
 */
fun Any?.toStringOrEmpty(): String {
    return this?.toString() ?: let { "" }
}
