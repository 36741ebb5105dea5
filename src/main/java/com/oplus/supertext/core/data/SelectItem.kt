package com.oplus.supertext.core.data

/**
 * 文字、图片
 * 根据 Item 在文章中的位置来区分，即根据 y 轴的坐标来判断。
 */

sealed class SelectItem(val y: Int)
