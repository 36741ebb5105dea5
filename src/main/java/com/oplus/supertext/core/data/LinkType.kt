package com.oplus.supertext.core.data

/**
 * Kinds of detected link text; None marks text with no link.
 */
enum class LinkType {
    None,     // 无
    Email,    // 邮箱
    Phone,    // 电话
    Web,      // 网址
    Address,  // 地址
    Token,    // 取件码, Token等
    Book,     // 预约
    Schedule, // 日程
    Express,  // 快递单号
    Unit,     // 单位快捷转换
    Traffic,  // 航司行程单
    Picture, //图片文件
}
