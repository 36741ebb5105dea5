package com.oplus.supertext.core.data

import android.graphics.Bitmap

/**
 * 图片类型链接 额外实现一个bitmap
 */
class ImageLinkTextData(startIndex: Int, endIndex: Int, linkType: LinkType, text: String,var bitmap: Bitmap? = null)
: LinkTextData(startIndex, endIndex, linkType, text)
