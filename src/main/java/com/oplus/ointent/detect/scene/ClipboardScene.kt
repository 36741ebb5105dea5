/*
 * Detects intents in clipboard text over nine fixed types, either through the scene's single
 * detector or through detectors built from five type groups and run on the shared SceneManager
 * executor. prepare installs an interrupt callback based on matchesOutput, the same test that
 * stops the parallel merge, so both paths can stop early. After detection, SCHEDULE intents are
 * removed whenever hasScheduleWithNumbers still holds.
 */
package com.oplus.ointent.detect.scene

import android.content.Context
import com.oplus.ointent.api.config.IntentType
import com.oplus.ointent.regex.tel.TelPhoneIntent
import d8.DetectCallback
import d8.DetectOptions
import e8.DetectInput
import e8.DetectItem
import e8.DetectOutput
import app.util2.Logger
import java.util.concurrent.Callable
import java.util.concurrent.Future

class ClipboardScene(context: Context) : IntentScene(context, "CLIPBOARD", DEFAULT_TYPES) {
    override fun detect(input: DetectInput, output: DetectOutput) {
        input.options.isSceneDetect = true
        if (input.options.isOptimizeDetect) {
            detectParallel(input, output)
        } else {
            detector?.detectAll(input, output)
        }
        if (hasScheduleWithNumbers(output)) {
            output.removeIntents { it == IntentType.SCHEDULE }
        }
    }

    override fun prepare(text: String, options: DetectOptions): Pair<DetectInput, DetectOutput> {
        val (input, output) = super.prepare(text, options)
        // Default interruption is turned off, and the callback below instead asks to stop once
        // matchesOutput holds for the output gathered so far.
        input.options.isDefaultInterrupt = false
        input.callback = object : DetectCallback {
            override fun shouldInterrupt(input: DetectInput, output: DetectOutput, detectName: String): Boolean {
                return matchesOutput(output)
            }
        }
        return Pair(input, output)
    }

    /**
     * These groups cover exactly the nine DEFAULT_TYPES, so change both lists together; NER shares
     * one group with the number and address types.
     */
    override fun getTypeGroups(): Array<Array<IntentType>>{
        return arrayOf(
            arrayOf(IntentType.TOKEN),
            arrayOf(IntentType.CURRENCY_RATE),
            arrayOf(IntentType.TRANSLATE),
            arrayOf(IntentType.NER, IntentType.FIGHT_NUM, IntentType.TRAIN_NUM, IntentType.EXPRESS_NUM, IntentType.ADDRESS),
            arrayOf(IntentType.SCHEDULE)
        )
    }

    override fun detectParallel(input: DetectInput, output: DetectOutput) {
        Logger.debug(tag, "optimizeDetect")
        val detectors = getDetectors(getTypeGroups())
        val executor = SceneManager.instance.getExecutor()
        val futures = ArrayList<Future<DetectOutput>>()
        for (detector in detectors) {
            // Each task writes to its own output, and only this thread merges results into the
            // shared output.
            val detectOutput = createOutput(input)
            futures.add(executor.submit(Callable {
                detector.detectAll(input, detectOutput)
                detectOutput
            }))
        }
        // Futures are awaited in submission order. Before each get, the loop stops if the merged
        // output already matches or already holds every requested type, and any later results stay
        // unmerged. An exception thrown by a task surfaces here through get and is not caught.
        for (future in futures) {
            if (matchesOutput(output) || output.hasAll(input.intentTypes)) {
                break
            }
            output.merge(future.get())
        }
    }


    internal fun matchesOutput(output: DetectOutput) = output.hasMatched() || isPlainMultiIntent(output) || hasScheduleWithNumbers(output)

    private fun isPlainMultiIntent(output: DetectOutput): Boolean {
        // Example: a TOKEN result plus a phone that is not a lone "12306" gives true, while a lone
        // "12306" phone gives false.
        return (output.results?.size?:0) > 1 && !output.containsOnly(
            IntentType.TRAIN_NUM,
            IntentType.FIGHT_NUM,
            IntentType.ADDRESS,
            IntentType.PHONE
        ) && !isTrainPhone(output)
    }

    // Also true when no phone number was found at all.
    private fun isTrainPhone(output: DetectOutput) : Boolean {
        val intents: List<DetectItem>? = output.getIntents(IntentType.PHONE)
        if (intents.isNullOrEmpty()) {
            return true
        }
        // When phones are present, this is true only for exactly one TelPhoneIntent whose value is
        // "12306"; two phones give false.
        return intents.size == 1 && (intents[0] as? TelPhoneIntent)?.value == "12306"
    }

    private fun hasScheduleWithNumbers(output: DetectOutput): Boolean {
        // This needs two or more results, all within train, flight, address, schedule and phone,
        // with at least one SCHEDULE and no phone other than a lone "12306".
        return (output.results?.size?:0) > 1 && output.containsOnly(
            IntentType.TRAIN_NUM,
            IntentType.FIGHT_NUM,
            IntentType.ADDRESS,
            IntentType.SCHEDULE,
            IntentType.PHONE
        ) && isTrainPhone(output) && output.hasIntent(IntentType.SCHEDULE)
    }

    companion object {
        private val DEFAULT_TYPES: Array<IntentType> = arrayOf(
            IntentType.TOKEN,
            IntentType.CURRENCY_RATE,
            IntentType.TRANSLATE,
            IntentType.NER,
            IntentType.FIGHT_NUM,
            IntentType.TRAIN_NUM,
            IntentType.EXPRESS_NUM,
            IntentType.ADDRESS,
            IntentType.SCHEDULE
        )
    }
}
