/*
 * Supplies the collect-card item margin as an Int by reading the panel_collect_card_item_margin
 * dimension through ResourceUtil and truncating it.
 */
package com.coloros.sylabex.ui.main

import com.coloros.sylabex.R
import com.coloros.sylabex.util.ResourceUtil

object CollectCardAdapterItemMarginClosure2 : () -> Int {
    override fun invoke(): Int {
        return ResourceUtil.getDimension2(R.dimen.panel_collect_card_item_margin).toInt()
    }
}
