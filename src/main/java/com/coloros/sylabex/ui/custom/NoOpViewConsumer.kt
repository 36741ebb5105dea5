/*
 * Function that takes a MibeRiaPanelView, ignores it and does nothing.
 */
package com.coloros.sylabex.ui.custom

object NoOpViewConsumer : (MibeRiaPanelView) -> Unit {
    override fun invoke(panel: MibeRiaPanelView) {}
}
