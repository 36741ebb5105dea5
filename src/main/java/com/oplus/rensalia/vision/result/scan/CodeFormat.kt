package com.oplus.rensalia.vision.result.scan

/**
 * @brief 码制
 */
enum class CodeFormat(val format: Int) {

    // 一维码
    ONE_BAR_CODE(0),

    // 二维码
    QR_CODE(1),

    // 微信码
    WX_CODE(2),

    // 抖音码
    DY_CODE(3),

    // 支付宝码
    ZFB_CODE(4),

    // 淘宝码
    TB_CODE(5);
}
