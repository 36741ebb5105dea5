/*
 * Gives each item in a GridLayoutManager grid horizontal insets by column, where the column is the
 * adapter position modulo the span count; this matches the real column only when every item spans
 * one cell. Other layout managers and grids of fewer than two columns get no offsets.
 */
package decor

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.coloros.sylabex.R

class GridSpacingDecoration(resources: Resources) : RecyclerView.ItemDecoration() {
    /**
     * Read once at construction and truncated to whole pixels.
     */
    private val spacing: Int = resources.getDimension(R.dimen.white_disk_item_spacing).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        val column = layoutManager.spanCount
        if (column < 2) {
            return
        } else if (column == 2) {
            // With two columns only the outer sides get spacing, so the gap between the columns
            // stays zero.
            val position = position % column
            when (position) {
                0 -> outRect.left = spacing
                column - 1 -> outRect.right = spacing
            }
        } else {
            // Outer columns get the full spacing on their outer side, inner ones a third on each side
            when (position % column) {
                0 -> {
                    outRect.left = spacing
                    // With spacing 12 this gives 12 and -3. The last column mirrors it as -3 and
                    // 12, and middle columns get 4 and 4.
                    outRect.right = -outRect.left / 4
                }

                column - 1 -> {
                    outRect.left = -(spacing / 4)
                    outRect.right = spacing
                }

                else -> {
                    outRect.left = spacing / 3
                    outRect.right = spacing / 3
                }
            }
        }
    }

}
