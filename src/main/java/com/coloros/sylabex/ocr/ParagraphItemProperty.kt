/*
 * Groups a list of wrapped items under an integer paragraph number.
 */
package com.coloros.sylabex.ocr

data class ParagraphItemProperty(val paragraphNo: Int, val ocrItemWrapProperty: List<OCRItemWrapProperty>) {

}
