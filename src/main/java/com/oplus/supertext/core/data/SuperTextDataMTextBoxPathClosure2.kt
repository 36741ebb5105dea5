/*
 * Function object that returns a new, empty Path on each call.
 */
package com.oplus.supertext.core.data

import android.graphics.Path

internal object SuperTextDataMTextBoxPathClosure2 : () -> Path {
    override fun invoke(): Path = Path()
}
