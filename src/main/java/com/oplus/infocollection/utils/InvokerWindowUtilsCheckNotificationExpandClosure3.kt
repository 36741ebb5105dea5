/*
 * Lazily builds the debug log text for a window identified as a system heads-up notification, read
 * when invoked.
 */
package com.oplus.infocollection.utils

import com.oplus.app.OplusWindowInfo
import dc.StringProvider

/**
 * checkNotificationExpand 中输出的日志消息：找到系统悬浮通知窗口
 */
internal class InvokerWindowUtilsCheckNotificationExpandClosure3(
    private val windowInfo: OplusWindowInfo
) : StringProvider {
    override fun invoke(): String =
        "found=${windowInfo.windowName}, isSystemHeadsUp=true"
}
