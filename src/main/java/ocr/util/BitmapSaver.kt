/*
 * Writes a bitmap as a quality-100 JPEG named fileName plus "-sdk.jpg" under ocr/sdk in external
 * storage, creating the folder first, and returns its absolute path, or logs the error and returns
 * an empty string.
 */
package ocr.util

import android.graphics.Bitmap
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileOutputStream

object BitmapSaver {

    fun saveBitmap(fileName: String, data: Bitmap): String = runCatching {
        File(Environment.getExternalStorageDirectory().toString() + "/ocr/sdk/", "$fileName-sdk.jpg")
            .also { it.parentFile?.mkdirs() }
            .also {
                // use closes the stream even if compress throws.
                FileOutputStream(it).use { out ->
                    data.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.flush()
                }
                Log.d("FileUtil", "<writeBitmap> success: $fileName-sdk.jpg")
            }.absolutePath
    }.getOrElse { e: Throwable ->
        Log.d("FileUtil", "<writeBitmap> error: ${e.message}")
        ""
    }
}
