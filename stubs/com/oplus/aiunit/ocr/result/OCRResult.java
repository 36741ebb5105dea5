// Stand-in for the AI-unit SDK's OCR result: the recognised items of a picture and the text angle.
package com.oplus.aiunit.ocr.result;

public class OCRResult {
    public OCRItem[] items;
    public int angle;

    public OCRResult() {
    }

    /** A result that holds only a text: one item with it. */
    public OCRResult(String text) {
        OCRItem item = new OCRItem();
        item.text = text;
        items = new OCRItem[] {item};
    }
}
