/*
 * Binds the activity's supplier list to a RecyclerView of selectable names and moves the selection
 * when a row is touched. All data and selection state lives in the activity: shoppingResult()
 * supplies the list, each item's mSelected sets the name view's selected state, and selectedIndex
 * holds the current choice, with -1 meaning none. A touch flips the two flags, redraws every row,
 * stores the new index and reports it through tabSelectedChangeIndex.
 */
package com.coloros.sylabex.ui.recognizeimage

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.sylabex.R

/**
 * 供应商列表适配器
 */
class SupplierAdapter internal constructor(
    private val context: Context,
    private val activity: RecognizeImageActivity,
    private val tabSelectedChangeIndex: (Int) -> Unit
) : RecyclerView.Adapter<RecognizeImageActivity.ObjectViewHolder>() {

    override fun onBindViewHolder(holder: RecognizeImageActivity.ObjectViewHolder, position: Int) {
        // With no result or an empty list, the row is left unbound.
        val shoppingResult = activity.shoppingResult() ?: return
        val supplierList = shoppingResult.mSupplierDataList
        if (supplierList == null || supplierList.isEmpty()) return
        val selectPosition = holder.layoutPosition
        val item = supplierList[selectPosition]
        // A zero id means there is no name resource, so a recycled view keeps its previous text.
        if (item.mCompanyNameResId != 0) {
            holder.nameView().text = context.resources.getString(item.mCompanyNameResId)
        }
        holder.nameView().isSelected = item.mSelected

        // The listener captures this row's position at bind time.
        holder.itemView.setOnTouchListener(
            OnSupplierTouchListener(activity, this, tabSelectedChangeIndex, selectPosition)
        )
    }

    override fun getItemCount(): Int {
        val shoppingResult = activity.shoppingResult() ?: return 0
        val supplierList = shoppingResult.mSupplierDataList ?: return 0
        return supplierList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecognizeImageActivity.ObjectViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_supplier, parent, false)
        return activity.ObjectViewHolder(itemView)
    }

    companion object {
        private class OnSupplierTouchListener(
            private val activity: RecognizeImageActivity,
            private val adapter: SupplierAdapter,
            private val tabSelectedChangeIndex: (Int) -> Unit,
            private val layoutPosition: Int
        ) : View.OnTouchListener {

            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // onTouch fires for every event of a gesture. Once the first event sets
                // selectedIndex to this row, the remaining events return here.
                if (activity.selectedIndex == layoutPosition) {
                    return false
                }

                // With no selection yet, item 0 is treated as the old choice. For example, from
                // -1, a touch on row 2 turns item 2 on, turns item 0 off, stores 2 and reports 2.
                if (activity.selectedIndex == -1 && layoutPosition != 0) {
                    activity.selectedIndex = 0
                }

                val result = activity.shoppingResult()
                if (result != null) {
                    val supplierList = result.mSupplierDataList
                    if (supplierList != null) {
                        // Reached only when row 0 is touched with no selection. It marks row 0 as
                        // chosen without changing flags, redrawing or calling the callback.
                        if (activity.selectedIndex == -1) {
                            activity.selectedIndex = 0
                            return false
                        }

                        val newItem = supplierList[layoutPosition]
                        newItem.mSelected = true
                        supplierList[layoutPosition] = newItem

                        val oldItem = supplierList[activity.selectedIndex]
                        oldItem.mSelected = false
                        supplierList[activity.selectedIndex] = oldItem
                    }
                }
                // This also runs when there is no result, so the index and the callback still
                // follow the touch.
                adapter.notifyDataSetChanged()
                activity.selectedIndex = layoutPosition
                tabSelectedChangeIndex.invoke(layoutPosition)
                // Returning false leaves the touch unconsumed, so the row's own touch handling
                // still runs.
                return false
            }
        }
    }

}
