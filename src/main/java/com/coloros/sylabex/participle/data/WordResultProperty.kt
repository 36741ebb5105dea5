/*
 * Reduces a WordResult to its text alone, dropping every other field.
 */
package com.coloros.sylabex.participle.data

data class WordResultProperty(val text: String)

fun ParticipleDataBean.WordResult.toProperty(): WordResultProperty = WordResultProperty(text)
