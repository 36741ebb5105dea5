/*
 * Serializable holder of four optional text fields, each defaulting to null.
 */
package com.coloros.sylabex.repository.baiduobject

import java.io.Serializable

data class Info(
        var text: String? = null,
        var title: String? = null,
        var url: String? = null,
        var price: String? = null
) : Serializable
