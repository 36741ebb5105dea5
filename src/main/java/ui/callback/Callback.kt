/*
 * Declares start, stop and movement notifications; a movement carries offsets and a force flag.
 */
package ui.callback

interface Callback {

    fun onStart()

    fun onStop()

    fun onMove(dX: Float, dY: Float, force: Boolean)
}
