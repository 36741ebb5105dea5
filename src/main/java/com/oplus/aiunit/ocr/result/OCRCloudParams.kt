/*
 * Only the Bitmap must be given; phone_model defaults to Build.MODEL, source_language to "zh",
 * require_single_text_cords to 1 and the other options to 0.
 */
package com.oplus.aiunit.ocr.result

import android.graphics.Bitmap
import android.os.Build

data class OCRCloudParams(
    val file: Bitmap,
    val phone_model: String = Build.MODEL,
    val source_language: String = "zh",
    val require_single_text_cords: Int = 1,
    val require_text_alignment: Int = 0,
    val text_candidates: Int = 0,
    val no_rotation: Int = 0,
)
