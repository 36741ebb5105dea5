package com.oplus.supertext.core.data

/**
 * 文字
 */

class SelectText(val result: String, y: Int) : SelectItem(y)
