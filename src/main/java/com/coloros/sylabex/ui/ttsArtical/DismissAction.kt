/*
 * Each call shows the wrapped LocalToast.
 */
package com.coloros.sylabex.ui.ttsArtical

class DismissAction(
    private val toast: LocalToast
) : () -> Unit {
    override fun invoke() {
        toast.show()
    }
}
