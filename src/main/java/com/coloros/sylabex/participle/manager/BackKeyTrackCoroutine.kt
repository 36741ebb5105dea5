/*
 * Sends a BACK panel-function event to ParticipleTextTrack when the user exits with the back key,
 * and runs as a coroutine body.
 */
package com.coloros.sylabex.participle.manager

import com.coloros.sylabex.participle.track.ParticipleTextTrack
import kotlinx.coroutines.CoroutineScope

/**
 * 返回键退出埋点
 */
internal class BackKeyTrackCoroutine(
    private val manager: ParticipleDialogManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Counts are read when invoked. A null recycler view or adapter sends 0 for both.
        ParticipleTextTrack.operatePanelFunction(
            manager.context.applicationContext,
            manager.recyclerView?.adapter?.totalCount() ?: 0,
            manager.recyclerView?.adapter?.selectedCount() ?: 0,
            ParticipleTextTrack.PanelFunctionType.BACK
        )
    }
}
