/*
 * Applies one key/value title attribute to an AttrResult; unrecognized keys leave it unchanged.
 */
package com.coloros.sylabex.repository.datasource

import java.io.Serializable

data class TitleAttr(
    val key:String,
    val value:String
) :Serializable{
    private val KEY_COLOR = "color"
    private val KEY_MAXLINES = "maxlines"
    private val KEY_BG_COLOR = "background_color"

    fun parse(attrResult: AttrResult) {
        when(key) {
            KEY_COLOR -> attrResult.color = value
            // Non-numeric text yields null instead of throwing.
            KEY_MAXLINES -> attrResult.maxLine = value.toIntOrNull()
            KEY_BG_COLOR -> attrResult.backgroundColor = value
        }
    }
}
