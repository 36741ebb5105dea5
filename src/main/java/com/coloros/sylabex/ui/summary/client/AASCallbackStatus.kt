package com.coloros.sylabex.ui.summary.client

import androidx.annotation.Keep

/**
 * 摘要回调状态
 */
@Keep
internal enum class AASCallbackStatus {
    /**
     * Same three stages as SummaryAnimatorStatus, kept as a separate type for the client.
     */
    IDLE,//闲置状态
    PROGRESS,//进行中
    FINISH//完成
}
