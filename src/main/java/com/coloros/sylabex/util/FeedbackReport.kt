/*
 * Sends the collection feedback event with the given state and a fixed feedback_function of "0"
 * when invoked as a () -> Unit.
 */
package com.coloros.sylabex.util

internal class FeedbackReport(private val feedbackState: Int) : () -> Unit {
    override fun invoke() {
        report()
    }

    private fun report() {
        val params = HashMap<String, String>().apply {
            put("feedback_function", "0")
            put("feedback_state", feedbackState.toString())
        }
        TrackingHelper.sendEvent("event_collection_feedback", params)
    }
}
