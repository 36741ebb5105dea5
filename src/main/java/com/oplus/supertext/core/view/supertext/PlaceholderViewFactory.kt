/*
 * Supplies a new plain View on the SuperTextView's context each time it is invoked, already
 * invisible and disabled.
 */
package com.oplus.supertext.core.view.supertext

import android.view.View

internal class PlaceholderViewFactory(val superTextView: SuperTextView) : () -> View {

    override fun invoke(): View {
        return View(superTextView.mContext).apply {
            visibility = View.INVISIBLE
            isEnabled = false
        }
    }
}
