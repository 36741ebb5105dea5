/*
 * Function object that builds a new CardAdapter on each call.
 */
package com.coloros.sylabex.ui.main

internal object SylaBexMainActivityMCardAdapterClosure2 : Function0<CardAdapter> {
    override fun invoke(): CardAdapter = CardAdapter()
}
