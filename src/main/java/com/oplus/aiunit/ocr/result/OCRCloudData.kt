/*
 * Holds an angle, a width, a height and an item list; every field is nullable.
 */
package com.oplus.aiunit.ocr.result

data class OCRCloudData(
    val angle: Int?,
    val width: Int?,
    val height: Int?,
    val items: List<OCRCloudItem>?
)
