/*
 * Serializable pair of nullable region name strings, both defaulting to null.
 */
package com.coloros.sylabex.repository.baiduobject

import java.io.Serializable

data class Region(
        var regionCn: String? = null,
        var regionEn: String? = null): Serializable
