/*
 * Start and end callbacks, implemented by startItemDrag's shadow builders.
 */
package app.drag

interface DragListener {
    fun onDragStart()
    fun onDragEnd()
}
