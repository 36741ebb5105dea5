/*
 * Holds recognition options, with one shared instance from getInstance() and separate instances
 * made by copy(). Disabled intent types build up through addDisabled, which merges new types into
 * the current array. copy() carries over every option, with the disabled array passed on by
 * reference.
 */
package app.detect

import com.oplus.ointent.api.config.IntentType

class RecognizeConfig {

    companion object {
        private val shared = RecognizeConfig()

        @JvmStatic
        fun getInstance(): RecognizeConfig {
            return shared
        }
    }

    var optimize = true

    /**
     * 需要过滤的意图
     */
    var disabled: Array<IntentType>? = null

    /**
     * 触发一次就结束
     */
    var enableOnce = false

    /**
     * 全文匹配第二次识别
     */
    var fullTokenSecondDetect = true

    /**
     * 增强语言识别逻辑
     */
    var enhanceLanZHFilter = true
        /**
         * Readable from anywhere but writable only inside this class, which lets copy() set it on
         * the new instance.
         */
        private set

    var currencyRateFilterSymbols = false

    /**
     * The first call keeps the given array as is; later calls build a new array without repeats,
     * e.g. [A, B] plus [B, C] gives [A, B, C].
     */
    internal fun addDisabled(outDisabled: Array<IntentType>) {
        if (disabled == null) {
            disabled = outDisabled
        } else  {
            val tmp = mutableListOf<IntentType>()
            disabled?.forEach {
                if (!tmp.contains(it)) {
                    tmp.add(it)
                }
            }
            outDisabled.forEach {
                if (!tmp.contains(it)) {
                    tmp.add(it)
                }
            }
            disabled = tmp.toTypedArray()
        }
    }

    fun copy(): RecognizeConfig {
        val target = RecognizeConfig()
        target.optimize = optimize
        // Shares the same array object with the source; addDisabled on either one assigns a new
        // array rather than editing this one.
        target.disabled = disabled
        target.enableOnce = enableOnce
        target.fullTokenSecondDetect = fullTokenSecondDetect
        target.enhanceLanZHFilter = enhanceLanZHFilter
        target.currencyRateFilterSymbols = currencyRateFilterSymbols
        return target
    }

    override fun toString(): String {
        // contentToString prints the array's elements, or null when disabled is null.
        return "IntentOptions(optimize = $optimize, disabled = ${disabled.contentToString()}," +
                " enableOnce = $enableOnce, fullTokenSecondDetect = $fullTokenSecondDetect," +
                " enhanceLanZHFilter = $enhanceLanZHFilter," +
                " currencyRateFilterSymbols = $currencyRateFilterSymbols)"
    }

}
