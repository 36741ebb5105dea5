/*
 * Describes one text region: PointF polygons, integer Point character boxes and curve, colours,
 * angle, text, confidence, words, paragraph data and image id, all nullable.
 */
package com.oplus.aiunit.ocr.result

import android.graphics.Point
import android.graphics.PointF

data class OCRCloudItem(
    val polygon:List<PointF>?,
    val background_color:IntArray?,
    val text_color:IntArray?,
    val angle: Int?,
    val text: String?,
    val confidence: Float?,
    val charBBox: List<List<Point>>?,
    val polygon_curve:List<Point>?,
    val words:List<CharWord>?,
    val paragraphNo:Int?,
    val paragraph_polygon:List<PointF>?,
    val image_id:Int?
)
