/*
 * Serializable title text with an optional attribute list that parse folds into one AttrResult.
 */
package com.coloros.sylabex.repository.datasource

import java.io.Serializable

data class Title(val content: String = "", var attr: List<TitleAttr>? = null) : Serializable {

    fun parse(): AttrResult? {
        // A null list gives null, but an empty list gives a fresh AttrResult that no attribute has
        // touched.
        if (attr == null) return null
        val result = AttrResult()
        attr?.forEach {
            // Every TitleAttr gets the same result object, in list order.
            it.parse(result)
        }
        return result
    }
}
