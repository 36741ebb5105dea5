/*
 * Lazily builds the debug log text for a window identified as the notification shade, reading the
 * window name only when invoked.
 */
package com.oplus.infocollection.utils

import com.oplus.app.OplusWindowInfo
import dc.StringProvider

/**
 * checkNotificationExpand 中输出的日志消息：找到通知栏遮罩窗口
 */
internal class InvokerWindowUtilsCheckNotificationExpandClosure(
    private val windowInfo: OplusWindowInfo
) : StringProvider {
    override fun invoke(): String =
        "found=${windowInfo.windowName}, isNotificationShade=true"
}
