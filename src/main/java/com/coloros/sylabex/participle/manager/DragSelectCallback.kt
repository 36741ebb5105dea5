/*
 * Links drag selection in the flow list to the dialog. DragSelectionProcessor asks this callback
 * which items are selected and has it set ranges. After each range update, the select-all toggle
 * and action buttons are synced to the adapter's selection count. The adapter owns the selection,
 * and the manager owns results and the controls.
 */
package com.coloros.sylabex.participle.manager

import androidx.recyclerview.widget.DragSelectionProcessor
import ui.flow.FlowRecyclerViewAdapter
import com.coloros.sylabex.R
import app.util2.Logger

class DragSelectCallback internal constructor(
    private val adapter: FlowRecyclerViewAdapter, private val manager: ParticipleDialogManager
) : DragSelectionProcessor.ISelectionHandler {

    /**
     * 设置 start 到 end 之间各项的选中情况
     *
     * @param start    起始位置
     * @param end      终点位置
     * @param isSelected 是否选中
     * @param calledFromOnStart 选择模式是否处于当前选择周期的开始
     */
    override fun updateSelection(start: Int, end: Int, isSelected: Boolean, calledFromOnStart: Boolean) {
        adapter.setRangeSelected(start, end, isSelected)
        Logger.i(
            "ParticipleDialogManager",
            "addDragSelectListener，selection=${adapter.getSelectedPositions().size}, data=${manager.results.size}"
        )
        val selectionSize = adapter.getSelectedPositions().size
        // The count is compared with manager.results.size. With 0 selected, the toggle is cleared
        // and the buttons are disabled. When the count equals results.size, all items are marked
        // selected. Anything in between enables the buttons and turns the toggle off, so 3 of 5
        // takes the else branch.
        when (selectionSize) {
            0 -> {
                manager.selectAllText?.run {
                    this.isSelected = false
                    text = manager.context.getString(R.string.item_select_all)
                    // This call is inside run, so it is skipped when selectAllText is null. The
                    // enabling calls in the other branches are not skipped.
                    manager.setButtonsDisabled()
                }
            }

            manager.results.size -> {
                manager.selectAllText?.run {
                    this.isSelected = true
                    text = manager.context.getString(R.string.item_select_all_done)
                }
                manager.setButtonsEnabled()
            }

            else -> {
                manager.selectAllText?.run {
                    this.isSelected = false
                    text = manager.context.getString(R.string.item_select_all)
                }
                manager.setButtonsEnabled()
            }
        }
    }

    /**
     * 判断第 position 个位置的数据是否被选中
     *
     * @param position 位置
     *
     * @return 是否被选中
     */
    override fun isSelected(index: Int) = adapter.getSelectedPositions().contains(index)

    override fun getSelection() = adapter.getSelectedPositions()
}
