/*
 * Serializable holder of two nullable country name strings, countryEn and countryCn, whose
 * toString prints both.
 */
package com.coloros.sylabex.repository.baiduobject

import java.io.Serializable

data class Country(var countryEn: String? = null, var countryCn: String? = null) : Serializable {

    override fun toString(): String {
        return "Country(" +
                "countryEn=$countryEn, " +
                "countryCn=$countryCn" +
        ")"
    }
}
