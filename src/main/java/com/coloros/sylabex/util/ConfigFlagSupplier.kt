/*
 * Reports the text paragraph NLP support flag as a no-argument Boolean function.
 */
package com.coloros.sylabex.util

import com.coloros.sylabex.util.CommonUtils as FeatureConfig

internal object ConfigFlagSupplier : () -> Boolean {
    override fun invoke(): Boolean {
        return FeatureConfig.isTextParagraphNlpSupported()
    }
}
