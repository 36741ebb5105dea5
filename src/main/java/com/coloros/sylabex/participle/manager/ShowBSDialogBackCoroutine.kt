/*
 * Sends a BACK panel-function event to ParticipleTextTrack when the bottom sheet is backed out of.
 * It passes the same values as the back-key coroutine.
 */
package com.coloros.sylabex.participle.manager

import com.coloros.sylabex.participle.track.ParticipleTextTrack
import kotlinx.coroutines.CoroutineScope

/**
 * bottomSheet回退埋点
 */
internal class ShowBSDialogBackCoroutine(
    private val manager: ParticipleDialogManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Total and selected counts are taken when invoked. Each falls back to 0 when there is no
        // recycler view or adapter.
        ParticipleTextTrack.operatePanelFunction(
            manager.context.applicationContext,
            manager.recyclerView?.adapter?.totalCount() ?: 0,
            manager.recyclerView?.adapter?.selectedCount() ?: 0,
            ParticipleTextTrack.PanelFunctionType.BACK
        )
    }
}
