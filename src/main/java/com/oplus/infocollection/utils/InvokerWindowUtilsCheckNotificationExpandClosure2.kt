/*
 * Lazily builds the debug log text for a found window that is not expanded, reading its name when
 * invoked.
 */
package com.oplus.infocollection.utils

import com.oplus.app.OplusWindowInfo
import dc.StringProvider

/**
 * checkNotificationExpand 中输出的日志消息：找到的窗口未展开
 */
internal class InvokerWindowUtilsCheckNotificationExpandClosure2(
    private val windowInfo: OplusWindowInfo
) : StringProvider {
    override fun invoke(): String =
        "found=${windowInfo.windowName}, isExpand=false"
}
