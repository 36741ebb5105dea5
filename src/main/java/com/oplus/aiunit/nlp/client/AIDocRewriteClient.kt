/*
 * Rewrite client whose results reach callers through a lambda set from outside.
 */
package com.oplus.aiunit.nlp.client

import com.oplus.aiunit.core.AIClient
import com.oplus.aiunit.core.base.InputSlot
import com.oplus.aiunit.core.base.OutputSlot

/**
 * an AIDocRewriteClient object
 * AIRewrite能力的功能实现类
 */
class AIDocRewriteClient protected constructor(): AIClient<InputSlot, OutputSlot>() {
    companion object {
    }

    /**
     * This is lateinit, so invoking it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var resultCallback: (String) -> Unit
}
