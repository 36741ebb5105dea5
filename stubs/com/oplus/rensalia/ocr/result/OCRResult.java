// Stand-in for the AI-unit SDK's OCR result (not served): the recognised lines of one picture.
package com.oplus.rensalia.ocr.result;

public class OCRResult {
    public OCRItem[] items = new OCRItem[0];
    public int angle;

    public OCRResult() {
    }

    /**
     * The result for a recognised text that comes without boxes: one item per line of the text.
     */
    public OCRResult(String text) {
        String[] lines = text.split("\n");
        items = new OCRItem[lines.length];
        for (int i = 0; i < lines.length; i++) {
            items[i] = new OCRItem();
            items[i].itemId = i;
            items[i].text = lines[i];
        }
    }
}
