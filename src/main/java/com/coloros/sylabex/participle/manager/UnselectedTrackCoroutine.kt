/*
 * Sends an UNSELECTED panel-function event to ParticipleTextTrack for the deselect-all button, and
 * runs as a coroutine body.
 */
package com.coloros.sylabex.participle.manager

import com.coloros.sylabex.participle.track.ParticipleTextTrack
import kotlinx.coroutines.CoroutineScope

/**
 * 全不选按钮埋点
 */
internal class UnselectedTrackCoroutine(
    private val manager: ParticipleDialogManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Counts are read when the coroutine runs. A missing recycler view or adapter reports 0
        // for both.
        ParticipleTextTrack.operatePanelFunction(
            manager.context.applicationContext,
            manager.recyclerView?.adapter?.totalCount() ?: 0,
            manager.recyclerView?.adapter?.selectedCount() ?: 0,
            ParticipleTextTrack.PanelFunctionType.UNSELECTED
        )
    }
}
