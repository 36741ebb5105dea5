/*
 * Reports whether text paragraph NLP is supported by delegating to CommonUtils, imported here as
 * OsVersionUtil.
 */
package com.coloros.sylabex.util

import com.coloros.sylabex.util.CommonUtils as OsVersionUtil

/**
 * 判断是否支持nps
 */
internal object OCRUtilIsSupportWithNpsClosure2 : Function0<Boolean> {
    operator override fun invoke(): Boolean {
        return OsVersionUtil.isTextParagraphNlpSupported()
    }
}
