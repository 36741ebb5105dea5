/*
 * Shows or hides the supplier list, the title and the object list together, skipping any view that
 * is null.
 */
package com.coloros.sylabex.ui.recognizeimage

import android.view.View

/**
 * 统一供应商与对象列表可见性控制
 */
internal class SupplierViewsVisibilityAction(
    private val visible: Boolean,
    private val activity: RecognizeImageActivity
) : () -> Unit {

    override fun invoke() {
        if (visible) {
            activity.supplierRecycler()?.visibility = View.VISIBLE
            activity.titleView()?.visibility = View.VISIBLE
            activity.objectRecycler()?.visibility = View.VISIBLE
        } else {
            activity.supplierRecycler()?.visibility = View.GONE
            activity.titleView()?.visibility = View.GONE
            // The object list becomes INVISIBLE rather than GONE, so it keeps its layout space
            // while the other two collapse.
            activity.objectRecycler()?.visibility = View.INVISIBLE
        }
    }
}
