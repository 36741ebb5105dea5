/*
 * Lazily builds the debug log text for a found window that is expanded, reading its name when
 * invoked.
 */
package com.oplus.infocollection.utils

import com.oplus.app.OplusWindowInfo
import dc.StringProvider

/**
 * checkNotificationExpand 中输出的日志消息：找到的窗口已展开
 */
internal class InvokerWindowUtilsCheckNotificationExpandClosure4(
    private val windowInfo: OplusWindowInfo
) : StringProvider {
    override fun invoke(): String =
        "found=${windowInfo.windowName}, isExpand=true"
}
