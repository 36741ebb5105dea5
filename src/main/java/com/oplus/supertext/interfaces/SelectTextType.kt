package com.oplus.supertext.interfaces

/**
 * 文本选中交互类型
 */
enum class SelectTextType {
    // 滑动文字生成的交互
    SWIPE,

    // 长按文字直接生成的交互
    LONG_PRESS,

    // 双击文字生成的交互
    DOUBLE_CLICK,

    // 点击链接直接生成的交互
    CLICK_LINK
}
