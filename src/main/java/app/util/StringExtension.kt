/*
 * String checks used when joining selected words, plus double Base64 encoding used to log text.
 */
package app.util

import app.util2.Logger

private val chinesePattern = """[\u4e00-\u9fa5]+""".toRegex()//中文范围
private val japanesePattern = """[\u3040-\u30ff\u31f0-\u31ff\uff00-\uffef]+""".toRegex()//日语范围
private val thaiPattern = """[\u0e00-\u0e7f]+""".toRegex()//泰文范围
private val nonWordPattern ="""\W+""".toRegex() //\W 非单词字符的简写
private val containNumberPattern = """\d+""".toRegex() //\d 代表数字

/**
 * True for null, or when the whole string is digits, non-word characters, the listed CJK ranges or
 * Thai. Java's ASCII-only \W already matches any non-ASCII run, so "你好" and "é" qualify but "abc"
 * does not.
 */
fun String?.isNonSegmentable() =
    isAnyNumbers() || isNonWord() || this == null || matches(chinesePattern) || matches(
        japanesePattern) || matches(thaiPattern)
//数字
private fun String?.isAnyNumbers() = this?.matches(containNumberPattern) ?: false

private fun String?.isNonWord() = this?.matches(nonWordPattern) ?: false

/**
 * 获取两次Base64编码后的字符串
 * @return 编码后的字符串，如果失败则返回null
 */
fun String.base64EncodeTwice(): String? =
    kotlin.runCatching {
        // The inner return exits the whole function when the first encoding fails; "hi" becomes
        // "aGk=" and then "YUdrPQ==".
        Base64Utils.encodeBase64ToString(Base64Utils.encodeStringToBase64Bytes(this) ?: return null)
    }.onFailure {
        Logger.d("StringExtension", "toBase64Twice, error")
    }.getOrNull()
