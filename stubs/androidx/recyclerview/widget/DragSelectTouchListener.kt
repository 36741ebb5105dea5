// Stand-in for the drag-select helper the vendor UI library ships in this package (not served): once
// startDragSelection(position) is called, the fingers' moves over the list select the range from that item to the
// item under the finger, and the list scrolls when the finger nears its top or bottom edge.
package androidx.recyclerview.widget

import android.view.MotionEvent

class DragSelectTouchListener : RecyclerView.OnItemTouchListener {

    /** Told where a drag selection starts and how its range changes. */
    interface OnDragSelectListener {
        fun onSelectionStarted(start: Int)
        fun onSelectionChanged(start: Int, oldEnd: Int, newEnd: Int)
        fun onSelectionFinished(end: Int)
    }

    private var listener: OnDragSelectListener? = null
    private var active = false
    private var start = RecyclerView.NO_POSITION
    private var end = RecyclerView.NO_POSITION
    private var topOffset = 0
    private var bottomOffset = 0
    private var maxScrollDistance = 0

    fun withSelectListener(listener: OnDragSelectListener?): DragSelectTouchListener {
        this.listener = listener
        return this
    }

    /** Distance (px) below the list's top edge within which the list scrolls up. */
    fun withTopOffset(offset: Int) {
        topOffset = offset
    }

    /** Distance (px) above the list's bottom edge within which the list scrolls down. */
    fun withBottomOffset(offset: Int) {
        bottomOffset = offset
    }

    /** Most px the list scrolls for one move of the finger. */
    fun withMaxScrollDistance(distance: Int) {
        maxScrollDistance = distance
    }

    /** Starts a drag selection at [position]; a call while one is going on is ignored. */
    fun startDragSelection(position: Int) {
        if (active || position == RecyclerView.NO_POSITION) return
        active = true
        start = position
        end = position
        listener?.onSelectionStarted(position)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (!active) return false
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            finish()
            return false
        }
        return true
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        if (!active) return
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                if (e.y < topOffset) rv.scrollBy(0, -maxScrollDistance)
                if (e.y > rv.height - bottomOffset) rv.scrollBy(0, maxScrollDistance)
                val child = rv.findChildViewUnder(e.x, e.y) ?: return
                val position = rv.getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION && position != end) {
                    val oldEnd = end
                    end = position
                    listener?.onSelectionChanged(start, oldEnd, end)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_UP -> finish()
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    private fun finish() {
        active = false
        listener?.onSelectionFinished(end)
    }
}
