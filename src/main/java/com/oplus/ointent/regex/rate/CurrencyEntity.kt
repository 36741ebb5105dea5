/*
 * Describes one currency by region, Chinese and English names, optional units, optional symbols
 * and code. The detector compares these fields against input text, and containerSymbols reports
 * whether any listed symbol occurs in the text.
 */
package com.oplus.ointent.regex.rate

data class CurrencyEntity(var cRegion: String, var cNameCN: String, var cNameEN: String, var cUnits: String?, var cSymbols: String?, var cCode: String) {

    // cSymbols holds several symbols separated by ';'
    fun containerSymbols(input: String): Boolean {
        var result = false
        val symbolsText = cSymbols
        if (null != symbolsText) {
            val symbols = symbolsText.split(";")
            for (symbol in symbols) {
                if (input.contains(symbol)) {
                    result = true
                    break
                }
            }
        }
        return result
    }
}
