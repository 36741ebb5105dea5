package com.oplus.supertext.core.data

/**
 * For tap to select text.
 * [startTextIndex] the off of text line in whole OCR text.
 * [endTextIndex] the off of text line in whole OCR text.
 * [boundPointData] Rect of text line.
 * [textPointDataList] The text rectangle coordinates of each word in a text line.
 * [text] text
 */
data class LineTextData(
    var lineIndex: Int,
    var startTextIndex : Int,
    var endTextIndex : Int,
    val boundPointData: TextPointData,
    val textPointDataList : ArrayList<TextPointData>,
    val text : String,
    var paragraphId: Int = -1,
    var rowId: Int = -1,
    var isTextInImage: Boolean = false,// 是否是 TextDetect 识别的文字
    var isImageMark: Boolean = false,// 是否是 图片角标文字,过滤使用
) {
    /**
     * Starts with the header and no newline, so lineIndex is printed on the header line; the
     * paragraph and row ids stay -1 until assigned.
     */
    override fun toString(): String {
        return "============ line text data ===========" +
                "lineIndex=${lineIndex}" +
                "\nstartTextIndex=${startTextIndex}" +
                "\nendTextIndex=${endTextIndex}" +
                "\ntext='${text}'" +
                "\nparagraphId=$paragraphId" +
                "\nrowId=$rowId" +
                "\n\n"
    }
}
