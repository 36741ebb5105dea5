/*
 * Pairs a floating-point polygon with its data; equality stays reference-based.
 */
package app.ocr.sort

internal class RectValue<out T>(val rect: DoubleArray, val data: T)
