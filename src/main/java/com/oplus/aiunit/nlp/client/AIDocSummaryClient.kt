/*
 * Summary client whose results go to a lambda set from outside.
 */
package com.oplus.aiunit.nlp.client

import com.oplus.aiunit.core.AIClient
import com.oplus.aiunit.core.base.InputSlot
import com.oplus.aiunit.core.base.OutputSlot

class AIDocSummaryClient protected constructor() : AIClient<InputSlot, OutputSlot>() {
    companion object {

    }

    /**
     * Invoking it before assignment throws, because it is lateinit.
     */
    internal lateinit var resultCallback: (String) -> Unit
}
