package app.ocr2;

/**
 * One recognised text line: its text and its box, four corners clockwise from top-left as x/y pairs.
 */
public class TextRegion {
    public String content;
    public double[] box;
}
