package app.supertext.util

import android.content.Context
import android.graphics.Bitmap

object StaticResourceSaver {
    /**
     * 保存图片和ocr
     */
    fun saveStaticResources(context: Context, bitmap: Bitmap, text: String) {
        // Both files come from GsonUtil.getSaveFile with different suffixes and extensions, so the
        // image and its OCR text sit side by side.
        GsonUtil.saveBitmap(bitmap, GsonUtil.getSaveFile(context, "_static_src", "jpg"))
        GsonUtil.saveText(text, GsonUtil.getSaveFile(context, "_static_ocr", "text"))
    }
}
