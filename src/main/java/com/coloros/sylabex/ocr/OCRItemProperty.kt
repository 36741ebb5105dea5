/*
 * Holds one nullable text value, with data-class equality and copying.
 */
package com.coloros.sylabex.ocr

data class OCRItemProperty(val text: String?) {}
