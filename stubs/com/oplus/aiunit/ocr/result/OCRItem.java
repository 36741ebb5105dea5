// Stand-in for the AI-unit SDK's OCR item: one recognised line, its text and its boxes (points as x/y pairs).
package com.oplus.aiunit.ocr.result;

public class OCRItem {
    public int angle;
    public String text;
    public int itemId;
    public double[] polygon;
    public double[] rect;
    public double[][] charBoxes;
    public double[][] charBoxesRect;
    public int paragraphNo;
    public double[] paragraphPolygon;
    public double[] probabilities;
    /** 1 when the item ends a text line. */
    public int isEndOfLine;
}
