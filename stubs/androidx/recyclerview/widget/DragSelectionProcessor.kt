// Stand-in for the drag-select helper the vendor UI library ships in this package (not served): turns a drag
// selection's range into selection changes of the list's handler. In mode FirstItemDependentToggleAndUndo the first
// item flips its state, every item of the range takes that state, and an item the range leaves gets its state from
// before the drag back.
package androidx.recyclerview.widget

class DragSelectionProcessor(private val handler: ISelectionHandler) : DragSelectTouchListener.OnDragSelectListener {

    /** The list's selection, as the processor changes it. */
    interface ISelectionHandler {
        fun updateSelection(start: Int, end: Int, isSelected: Boolean, calledFromOnStart: Boolean)
        fun isSelected(index: Int): Boolean
        fun getSelection(): Set<Int>
    }

    enum class Mode { FirstItemDependentToggleAndUndo }

    private var mode = Mode.FirstItemDependentToggleAndUndo
    private var original: Set<Int> = emptySet()
    private var newState = true

    fun withMode(mode: Mode): DragSelectionProcessor {
        this.mode = mode
        return this
    }

    override fun onSelectionStarted(start: Int) {
        original = HashSet(handler.getSelection())
        newState = !handler.isSelected(start)
        handler.updateSelection(start, start, newState, true)
    }

    override fun onSelectionChanged(start: Int, oldEnd: Int, newEnd: Int) {
        val newRange = minOf(start, newEnd)..maxOf(start, newEnd)
        for (i in minOf(start, oldEnd)..maxOf(start, oldEnd)) {
            if (i !in newRange) handler.updateSelection(i, i, i in original, false)
        }
        handler.updateSelection(newRange.first, newRange.last, newState, false)
    }

    override fun onSelectionFinished(end: Int) {
        original = emptySet()
    }
}
