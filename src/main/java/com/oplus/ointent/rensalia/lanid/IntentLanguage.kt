/*
 * Maps short language codes to enum constants, and find does a case-sensitive scan that returns
 * null for unknown codes such as "ZH".
 */
package com.oplus.ointent.rensalia.lanid

enum class IntentLanguage(val lan: String) {
    ZH("zh"),
    EN("en"),
    JA("ja"),
    KO("ko"),
    FR("fr"),
    ES("es"),
    VI("vi");


    companion object {
        @JvmStatic
        fun find(s: String): IntentLanguage? {
            for (language in entries) {
                if (language.lan == s) {
                    return language
                }
            }
            return null
        }
    }
}
