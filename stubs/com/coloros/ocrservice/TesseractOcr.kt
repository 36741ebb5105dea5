// Stand-in for the OCR engine of the OCR-service app and of the AI unit's OCR unit: hands the picture to Debian's
// tesseract (`tesseract in.png - tsv`) and reads back its words, lines and paragraphs with their boxes.
package com.coloros.ocrservice

import android.graphics.Bitmap
import android.graphics.Rect
import java.io.File

object TesseractOcr {

    class Word(val text: String, val box: Rect, val confidence: Float)

    /** One text line; [paragraph] numbers the picture's paragraphs from 0 in reading order. */
    class Line(val words: List<Word>, val box: Rect, val paragraph: Int, val paragraphBox: Rect) {
        val text: String get() = words.joinToString(" ") { it.text }
    }

    /** The text lines of the picture, top to bottom; empty when it shows no text. */
    fun recognize(bitmap: Bitmap): List<Line> {
        val png = File.createTempFile("ocr", ".png")
        try {
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val builder = ProcessBuilder("tesseract", png.absolutePath, "-", "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD)
            // one thread: tesseract's OpenMP threads spin for seconds on a busy machine
            builder.environment()["OMP_THREAD_LIMIT"] = "1"
            val process = builder.start()
            val tsv = process.inputStream.bufferedReader().readLines()
            if (process.waitFor() != 0) throw IllegalStateException("tesseract exit code ${process.exitValue()}")
            return parse(tsv)
        } finally {
            png.delete()
        }
    }

    /** TSV columns: level page block par line word left top width height conf text. */
    private fun parse(tsv: List<String>): List<Line> {
        val paragraphBoxes = HashMap<String, Rect>()
        val lineBoxes = LinkedHashMap<String, Rect>()
        val words = HashMap<String, MutableList<Word>>()
        for (row in tsv.drop(1)) {
            val c = row.split('\t')
            if (c.size < 12) continue
            val box = Rect(c[6].toInt(), c[7].toInt(), c[6].toInt() + c[8].toInt(), c[7].toInt() + c[9].toInt())
            val paragraphKey = "${c[2]}/${c[3]}"
            val lineKey = "$paragraphKey/${c[4]}"
            when (c[0]) {
                "3" -> paragraphBoxes[paragraphKey] = box
                "4" -> lineBoxes[lineKey] = box
                "5" -> if (c[11].isNotBlank()) {
                    words.getOrPut(lineKey) { ArrayList() }.add(Word(c[11].trim(), box, c[10].toFloat() / 100f))
                }
            }
        }
        val paragraphs = ArrayList<String>()
        return lineBoxes.filterKeys { words.containsKey(it) }.map { (key, box) ->
            val paragraphKey = key.substringBeforeLast('/')
            if (paragraphKey !in paragraphs) paragraphs.add(paragraphKey)
            Line(words.getValue(key), box, paragraphs.indexOf(paragraphKey), paragraphBoxes.getValue(paragraphKey))
        }
    }
}
