/*
 * One image entry of four string fields, each defaulting to empty so a no-argument constructor
 * exists.
 */
package com.coloros.sylabex.repository.datasource

import java.io.Serializable

data class BaiduImageResult(
    val from_page_title: String = "",
    val from_url: String = "",
    val obj_url: String = "",
    val thumb_url: String = "",
) : Serializable
