/*
 * Pairs one character string with a confidence score; both values may be null.
 */
package com.oplus.aiunit.ocr.result

data class CharWord(val character:String?, val confidence:Float?)
