/*
 * Pairs a ner string with a text string, both defaulting to empty.
 */
package com.coloros.sylabex.repository.datasource

@androidx.annotation.Keep
data class Ref(val ner:String = "", val text:String = "")
