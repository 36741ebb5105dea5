/*
 * Replaces every uppercase T with a space, not only the separator.
 */
package app.utils

/**
 * 将时间字符串进行处理
 * 2024-01-21T01:47:12Z   -> 2024-01-21 01:47:12Z
 */
fun String.formatServerDateStr():String{
    return this.replace("T"," ")
}
