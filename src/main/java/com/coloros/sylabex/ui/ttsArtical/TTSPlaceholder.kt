package com.coloros.sylabex.ui.ttsArtical

/**
 * 朗读底部弹窗即将关闭的事件：[TTSBottomSheetDialog] 关闭前发出，弹窗的音色与语速列表随之收起。
 */
class TTSPlaceholder
