/*
 * States of the character animator: IDLE lets a new loop start, PROGRESS while one runs, FINISH
 * once the end is marked.
 */
package com.coloros.sylabex.ui.summary.animator

import androidx.annotation.Keep

@Keep
enum class SummaryAnimatorStatus {
    IDLE,//闲置
    PROGRESS,//进行中
    FINISH;//已完成

    companion object {
        fun isNotIdle(status: SummaryAnimatorStatus) = (status != IDLE)
    }
}
