/*
 * Serializable link data; Gson fills intent from either an "intent" or "kUrl" JSON field.
 */
package com.coloros.sylabex.repository.datasource

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Url(
    val h5Url: String = "",
    @SerializedName(value = "intent", alternate = ["kUrl"])
    val intent: String = "",
    val attr: List<TitleAttr>? = null
) : Serializable
