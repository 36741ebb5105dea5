/*
 * Logs each toolbar item click and reports copy, share, select-all and search clicks as card
 * operations under event_segment_card. Any other item is only logged. The base listener's handling
 * runs first, before logging.
 */
package com.coloros.sylabex.ui.supertext

import com.oplus.supertext.interfaces.ToolbarItem
import app.util2.Logger
import com.coloros.sylabex.util.UserDataCollectionUtil
import toolbar.ToolbarListener

/**
 * 工具栏项目点击监听器，处理各项点击事件的数据收集
 */
class ToolbarItemClickListener : ToolbarListener() {
    override fun onToolbarItemClick(toolbarItem: ToolbarItem) {
        super.onToolbarItemClick(toolbarItem)
        Logger.logDebug("SuperTextActivity", "toolbarItem：$toolbarItem")
        // Each reported name is the lowercase form of its item, and all of them share the same
        // event name.
        when (toolbarItem) {
            ToolbarItem.COPY -> {
                UserDataCollectionUtil.reportCardOperate("copy", "event_segment_card")
            }
            ToolbarItem.SHARE -> {
                UserDataCollectionUtil.reportCardOperate("share", "event_segment_card")
            }
            ToolbarItem.SELECT_ALL -> {
                UserDataCollectionUtil.reportCardOperate("select_all", "event_segment_card")
            }
            ToolbarItem.SEARCH -> {
                UserDataCollectionUtil.reportCardOperate("search", "event_segment_card")
            }
            else -> {}
        }
    }
}
