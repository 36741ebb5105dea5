/*
 * Holds a version string together with the list of currency entities.
 */
package com.oplus.ointent.regex.rate

data class CurrencyConfig(var version: String, var entities: List<CurrencyEntity>)
