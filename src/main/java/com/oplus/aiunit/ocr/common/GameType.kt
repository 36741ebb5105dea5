/*
 * Enumerates two game kinds, each carrying a lowercase string alias.
 */
package com.oplus.aiunit.ocr.common

enum class GameType(val alias: String) {
    WZ("wz"),

    CJ("cj")
}
