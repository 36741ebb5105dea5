/*
 * Reports a feedback event.
 */
package com.coloros.sylabex.util

/**
 * 用户反馈数据收集任务
 */
class CollectionUserFeedbackAction(private val state: Int) : () -> Unit {
    override fun invoke() {
        val data = HashMap<String, String>()
        // feedback_function is always the constant "0"; only feedback_state varies.
        data["feedback_function"] = "0"
        data["feedback_state"] = state.toString()
        UserDataCollectionUtil.reportEvent("event_collection_feedback", data)
    }
}
