package com.oplus.supertext.core.data

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF

/**
 * TextDetect模型检测后，维护的一个图片Item
 * @param imageRect: Rect            图片区域
 * @param imageRealRect: Rect        实际的图片大小位置，和[imageRect]的交集就是显示的真实区域，
 * @param imageBitmap: Bitmap        裁剪的图片Bitmap，如果是检测到的图片类型，默认要裁剪出来，
 * @param imageUrl: String           可能是链接图片的载入地址
 */
data class ImageItem(
    val imageRect: Rect,
    val imageRealRect: Rect,
    val imageBitmap: Bitmap,
    val imageUrl: String
) {
    // 图片区域相对实际图片的位置
    val imageShowRect = Rect(imageRect).apply { offsetTo(imageRect.left - imageRealRect.left,imageRect.top - imageRealRect.top) }

    // 识别图片 rectF
    val imageRectF: RectF = RectF(imageRect)

    // 用于AutoDetect图片item的唯一标识
    var imageId = "none"
    //AutoDetect图片数组的开头
    var fromIndex = -1
    //AutoDetect图片数组的结尾
    var toIndex = -1
}
