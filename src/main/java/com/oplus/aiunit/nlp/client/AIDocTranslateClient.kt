/*
 * Translate client whose results are handed to a lambda that callers assign.
 */
package com.oplus.aiunit.nlp.client

import com.oplus.aiunit.core.AIClient
import com.oplus.aiunit.core.base.InputSlot
import com.oplus.aiunit.core.base.OutputSlot

/**
 * an AIDocTranslateClient object
 * AIDocTranslate 能力的功能实现类
 */
class AIDocTranslateClient protected constructor() : AIClient<InputSlot, OutputSlot>() {
    companion object {
    }

    /**
     * It must be assigned before the messenger receives a frame, since reading an unset lateinit
     * throws.
     */
    internal lateinit var resultCallback: (String) -> Unit
}
