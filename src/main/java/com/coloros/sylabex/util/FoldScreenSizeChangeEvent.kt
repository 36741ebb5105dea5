package com.coloros.sylabex.util

/**
 * 折叠屏展开/折叠导致屏幕尺寸改变的事件
 */
class FoldScreenSizeChangeEvent
