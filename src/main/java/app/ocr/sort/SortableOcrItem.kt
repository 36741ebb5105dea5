/*
 * Holds an OCRItem, its original angle and an assigned row and column; sortKey maps row 2, column
 * 5 to 2005.
 */
package app.ocr.sort

import com.oplus.aiunit.ocr.result.OCRItem

class SortableOcrItem(val ocrItem: OCRItem, private val angle: Int) {

    private var row = 0
    private var column = 0

    fun setRow(row: Int) {
        this.row = row
    }

    fun setColumn(column: Int) {
        this.column = column
    }

    fun sortKey() = row * 1000 + column

}
