// Stand-in for the AI-unit SDK's OCR result line (com.oplus.rensalia/aiunit OCR result, not served): one recognised
// text line with its boxes, as the OCR engines fill it.
package com.oplus.rensalia.ocr.result;

public class OCRItem {
    public int itemId;
    public String text = "";
    /** Clockwise rotation of the line in degrees (0, 90, 180, 270). */
    public int angle;
    /** Four corners, clockwise from top-left: x0, y0, x1, y1, x2, y2, x3, y3. */
    public double[] polygon = new double[0];
    public double[] rect = new double[0];
    /** One four-corner box per character. */
    public double[][] charBoxes = new double[0][];
    public double[][] charBoxesRect = new double[0][];
    public double[] probabilities = new double[0];
    public int paragraphNo;
    /** Four corners of the item's paragraph, or null when the engine gives no paragraphs. */
    public double[] paragraphPolygon;
    public int isEndOfLine;
}
