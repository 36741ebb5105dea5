package com.oplus.supertext.core.data

/**
 * 图片
 */

class SelectImg(val result: ImageItem, y: Int) : SelectItem(y)
