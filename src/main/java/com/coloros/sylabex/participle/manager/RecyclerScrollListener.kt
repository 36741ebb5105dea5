/*
 * Toggles the manager's footer view as the flexbox list scrolls. It is hidden while the first item
 * is fully visible and shown otherwise.
 */
package com.coloros.sylabex.participle.manager

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

class RecyclerScrollListener internal constructor(
    private val flexboxLayoutManager: FlexboxLayoutManager,
    private val manager: ParticipleDialogManager
): RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Any other position shows the footer, including the case where no item is fully visible.
        if (flexboxLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            // INVISIBLE rather than GONE keeps the footer's space in the layout.
            manager.footerView?.visibility = View.INVISIBLE
        } else {
            manager.footerView?.visibility = View.VISIBLE
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }
}
