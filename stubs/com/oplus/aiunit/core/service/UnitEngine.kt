// The hook of the AI-unit stand-in (no SDK class): an engine that serves AI units in place of the AI-unit service app.
// An area makes one known by a line naming its class in
// src/main/resources/META-INF/services/com.oplus.aiunit.core.service.UnitEngine (a class with a public no-argument
// constructor), or by ServiceManager.register(engine).
package com.oplus.aiunit.core.service

import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.InputSlot
import com.oplus.aiunit.core.base.OutputSlot
import com.oplus.aiunit.core.common.ErrorCode

interface UnitEngine {
    /** The unit names (detector names) this engine serves, e.g. "ner_text_intent". */
    val unitNames: Collection<String>

    /**
     * Serves one request of [detector]'s unit: reads [input] (getParam/getParamStr, getFrameUnit(i).bitmap), writes
     * the answer into [output] (setParam; the raw JSON answer under BaseSlot.KEY_RESULT, read by rawValue()), and may
     * stream answers through detector.getMessenger(). Returns kErrorNone or the error.
     */
    fun process(detector: FrameDetector<*, *>, input: InputSlot, output: OutputSlot): ErrorCode
}
