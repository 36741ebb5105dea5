/*
 * Parameterless callback whose invoke does nothing, usable wherever () -> Unit is expected.
 */
package com.coloros.sylabex.ui.custom

object NoOpCallback6 : () -> Unit {
    override fun invoke() {}
}
