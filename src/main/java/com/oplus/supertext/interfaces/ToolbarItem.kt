package com.oplus.supertext.interfaces

/**
 * 工具栏按钮类型
 */
enum class ToolbarItem {
    // 复制
    COPY,

    // 分享
    SHARE,

    // 全选
    SELECT_ALL,

    // 搜索
    SEARCH,

    // 打开链接
    OPEN_URL,

    // 拨号
    DIAL,

    // 发送邮件
    SEND_EMAIL,

    // 保存信息
    SAVE_CONTACT,

    // 发送短信/彩信
    SEND_MESSAGE
}
