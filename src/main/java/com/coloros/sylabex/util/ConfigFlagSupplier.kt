package com.coloros.sylabex.util

/**
 * Supplies the paragraph NLP feature flag wherever a Boolean provider is expected.
 */
internal object ConfigFlagSupplier : () -> Boolean {
    override fun invoke(): Boolean {
        return FeatureConfig.isTextParagraphNlpSupported()
    }
}
