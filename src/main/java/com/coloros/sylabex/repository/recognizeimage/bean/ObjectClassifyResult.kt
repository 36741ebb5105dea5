/*
 * Holds a classification response: a code and message, the company, and a nested payload whose
 * result carries an intention string beside a raw scan string.
 */
package com.coloros.sylabex.repository.recognizeimage.bean

data class ObjectClassifyResult(
        var code: String? = null,
        var message: String? = null,
        var data: ClassifyResult? = null,
        var company: String? = null
) {
    data class ClassifyResult(
            var result: ClassInfo? = null,
            var baiduScanResult: String? = null
    ) {
        /**
         * Wraps the scan string in quotes but not the nested result, so a null string prints as
         * 'null' inside quotes.
         */
        override fun toString(): String {
            return "ClassifyResult(result=$result, baiduScanResult='$baiduScanResult')"
        }
    }

    data class ClassInfo(
            var intention: String? = null
    ) {
        override fun toString(): String {
            return "ClassInfo(intention='$intention')"
        }
    }

    enum class ClassifyType {
        COMMON, PRODUCTS, QUESTION, OCR, CODE
    }

    override fun toString(): String {
        return "ObjectClassifyResult(code='$code', message='$message', data=$data, company='$company')"
    }
}
