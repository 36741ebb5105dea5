package app.translate

import android.os.Bundle
import android.view.View
import com.garberex.appcompat.panel.COUIBottomSheetDialog

/**
 * 面板：接口。
 */
interface SegmentPanel {

    /**
     * 功能：销毁。
     */
    fun onDestroy()

    /**
     * 功能：恢复。
     */
    fun onResume() {}

    /**
     * 功能：状态，恢复。
     */
    fun onRestoreState(savedInstanceState: Bundle)

    /**
     * 功能：状态，已保存。
     *
     * @param outState 将数据保存到该实例中。
     */
    fun onSaveState(outState: Bundle)

    /**
     * 功能：底部面板，绑定。
     *
     * @param bottomSheetDialog 底部面板。
     */
    fun attachDialog(bottomSheetDialog: COUIBottomSheetDialog)

    /**
     * 功能：事件，底部面板，显示。
     */
    fun onPanelShown() {}

    /**
     * 功能：视图，内容，获取。
     */
    fun createView(): View
}
