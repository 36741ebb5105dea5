/*
 * Pairs an OCRItemProperty with an integer sort number; both are immutable.
 */
package com.coloros.sylabex.ocr

data class OCRItemWrapProperty(val ocrItemProperty: OCRItemProperty, val sortNumber: Int) {}
