// Stand-in for the AI-unit service's on-device text recognition unit ("ocr_ar"): the given picture's text lines are
// recognised through Debian's tesseract (TesseractOcr, as the OCR-service stand-in does) and answered in JSON as
// TextResult reads it, each line with its box.
package com.oplus.aiunit.ocr.engine

import com.coloros.ocrservice.OcrService
import com.coloros.ocrservice.TesseractOcr
import com.oplus.aiunit.core.base.BaseSlot
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.InputSlot
import com.oplus.aiunit.core.base.OutputSlot
import com.oplus.aiunit.core.common.ErrorCode
import com.oplus.aiunit.core.service.UnitEngine
import org.json.JSONArray
import org.json.JSONObject

class OcrArEngine : UnitEngine {

    override val unitNames: Collection<String> = listOf("ocr_ar")

    override fun process(detector: FrameDetector<*, *>, input: InputSlot, output: OutputSlot): ErrorCode {
        val bitmap = input.getFrameUnit(0)?.bitmap ?: return ErrorCode.kErrorProtocol
        val items = JSONArray()
        val lines = TesseractOcr.recognize(bitmap)
        lines.forEachIndexed { i, line ->
            // the app joins the items' texts as they are: a line break ends each line but the last
            val text = if (i < lines.lastIndex) line.text + "\n" else line.text
            items.put(JSONObject().put("text", text).put("polygon", JSONArray(OcrService.corners(line.box).toList())))
        }
        output.setParam(BaseSlot.KEY_RESULT, JSONObject().put("angle", 0).put("items", items).toString())
        return ErrorCode.kErrorNone
    }
}
