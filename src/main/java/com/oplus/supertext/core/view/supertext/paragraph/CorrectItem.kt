package com.oplus.supertext.core.view.supertext.paragraph

/**
 * 包含矫正的矩形和需要排序的项
 *
 * @property rect DoubleArray
 * @property item T
 */
class CorrectItem<T>(val rect: DoubleArray, val item: T)
