package com.oplus.aiunit.nlp.client

import android.content.Context
import com.oplus.aiunit.core.FrameClient
import detector.ScheduleDetector
import app.nlp.ScheduleResult
import slot.ScheduleInput
import slot.ScheduleOutput

/**
 * Internal constructor; the client builds its own ScheduleDetector from the context, so callers
 * never supply one.
 */
class ScheduleClient internal constructor(context: Context) :
    FrameClient<ScheduleInput, ScheduleOutput>(
        context,
        ScheduleDetector(context),
        TAG
    ) {

    companion object {
        private const val TAG = "ScheduleClient"
        private const val SCHEDULE_COUNT_DEFAULT = 3
    }

    /**
     * Parses schedule information from the text, using a count of 3.
     * @param text the sentence that would be parsed schedule.
     * @param timeSensitive whether the schedule in this text is time sensitive.
     *
     * @return ScheduleResult
     */
    fun schedule(text: String, timeSensitive: Boolean): ScheduleResult {
        // Delegates with a count of 3, so this overload and schedule(text, timeSensitive, 3) give
        // the same result.
        return schedule(text, timeSensitive, SCHEDULE_COUNT_DEFAULT)
    }

    /**
     * Parses schedule information from the text.
     * @param text the sentence that would be parsed schedule.
     * @param timeSensitive whether the schedule in this text is time sensitive.
     * @param count the schedule count passed to the detector.
     *
     * @return ScheduleResult
     */
    fun schedule(text: String, timeSensitive: Boolean, count: Int): ScheduleResult {
        // Slots are created per call inside execute, so concurrent or repeated calls never share
        // input or output state.
        return execute {
            val input = detector.createInputSlot()
            val output = detector.createOutputSlot()
            // Text, time sensitivity and count go to the detector unchanged; this code puts no
            // bounds on count.
            input.setParams(text, timeSensitive, count)
            detector.process(input, output)
            output.getResult()
        }
    }
}
