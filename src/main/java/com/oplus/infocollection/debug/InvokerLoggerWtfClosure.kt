/*
 * Function object that returns the fixed message string it was constructed with.
 */
package com.oplus.infocollection.debug

internal class InvokerLoggerWtfClosure(private val msg: String) : () -> String {
    override fun invoke(): String = msg
}
