/*
 * Sends a SELECT panel-function event to ParticipleTextTrack as a coroutine body, together with
 * the list's total and selected counts.
 */
package com.coloros.sylabex.participle.manager

import com.coloros.sylabex.participle.track.ParticipleTextTrack
import kotlinx.coroutines.CoroutineScope

/**
 * 选择埋点
 */
internal class SelectTrackCoroutine(
    private val manager: ParticipleDialogManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Either count is 0 when the recycler view or its adapter is absent.
        ParticipleTextTrack.operatePanelFunction(
            manager.context.applicationContext,
            manager.recyclerView?.adapter?.totalCount() ?: 0,
            manager.recyclerView?.adapter?.selectedCount() ?: 0,
            ParticipleTextTrack.PanelFunctionType.SELECT
        )
    }
}
