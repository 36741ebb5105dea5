package handle

import ui.callback.Callback

/**
 * A selection handle's drag: start on touch down, moves as offsets from the down point, end on lift. The
 * handle view reports these as its [Callback].
 */
interface HandleDragCallback : Callback {
    fun onDragStart()

    fun onDragMove(offsetX: Float, offsetY: Float, animate: Boolean)

    fun onDragEnd()

    override fun onStart() = onDragStart()

    override fun onStop() = onDragEnd()

    override fun onMove(dX: Float, dY: Float, force: Boolean) = onDragMove(dX, dY, force)
}
