package app.supertext.util

import android.content.Context
import android.graphics.Bitmap

object StaticResourceSaver {
    /**
     * 保存图片和ocr
     */
    fun saveStaticResources(context: Context, bitmap: Bitmap, text: String) {
        // Both paths come from FileSaver.buildSuperTextPath with different suffixes and extensions, so the
        // image and its OCR text sit side by side.
        FileSaver.saveBitmapToPath(bitmap, FileSaver.buildSuperTextPath(context, "_static_src", "jpg"))
        FileSaver.saveText(text, FileSaver.buildSuperTextPath(context, "_static_ocr", "text"))
    }
}
