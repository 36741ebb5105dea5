package com.oplus.rensalia.vision.common

/**
 * @brief 对外输出的游戏类型
 */
enum class GameType(val alias: String) {
    // 王者荣耀
    WZ("wz"),

    // 和平精英
    CJ("cj");
}
