/*
 * Listener contract with two hooks, onStart and onStop, for implementers.
 */
package miberia

interface PanelLifecycleListener {
    fun onStart()

    fun onStop()
}
