/*
 * Holds shared, lazily loaded lookup data for text matching: a currency table and a phone table
 * read from JSON assets with Gson, a PhoneNumberUtil, and compiled currency regexes cached by
 * currency code. Each getter returns what it has cached, and otherwise reads or builds the value
 * and keeps it until clearCurrencyConfig, clearPhoneConfig or release sets it back to null.
 * Callers can take the currency entities and pass each one to getCurrencyPattern, which compiles
 * that entity's regex once. The config and util methods synchronize on the single instance, while
 * the pattern cache relies on ConcurrentHashMap instead.
 */
package com.oplus.ointent.regex

import android.content.Context
import app.util3.TagLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oplus.ointent.regex.rate.CurrencyConfig
import com.oplus.ointent.regex.rate.CurrencyEntity
import com.oplus.ointent.regex.tel.PhoneConfig
import com.oplus.ointent.regex.tel.PhoneEntity
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

class RegexSingleton {
    companion object {
        /**
         * The SYNCHRONIZED lazy makes concurrent first calls to getInstance share one instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RegexSingleton() }

        fun getInstance(): RegexSingleton {
            return instanceLazy.value
        }
    }

    /**
     * Keyed by currency code; only getCurrencyPattern fills it and only release empties it.
     */
    private val patternCache = ConcurrentHashMap<String, Pattern>()

    private var currencyConfig: CurrencyConfig? = null
    private var phoneConfig: PhoneConfig? = null
    private var phoneNumUtil: PhoneNumberUtil? = null

    @Synchronized
    fun getPhoneNumUtil(context: Context): PhoneNumberUtil {
        val util = phoneNumUtil
        if (util == null) {
            TagLog.logDebug("RegexSingleton", "createPhoneNumUtil")
            // The util is built from the application context rather than the caller's context, so
            // the cached util is not tied to whichever component called first.
            phoneNumUtil = PhoneNumberUtil.createInstance(context.applicationContext)
        }
        return phoneNumUtil!!
    }

    @Synchronized
    fun getCurrencyEntities(context: Context): List<CurrencyEntity>? {
        // A cached table is returned without touching the assets. A null config means either not
        // read yet or the last read failed, so a failed read is tried again on the next call.
        currencyConfig?.let { return it.entities }

        try {
            // 从assets文件夹中读取json文件
            context.assets.open("ointent_exchange_rate.json").use { inputStream ->
                InputStreamReader(inputStream).use { reader ->
                    val listType = object : TypeToken<CurrencyConfig>() {}.type
                    // Gson returns null for an empty stream, which leaves the config unset so the
                    // method returns null.
                    currencyConfig = Gson().fromJson(reader, listType)
                    TagLog.logInfo("RegexSingleton", "read CurrencyConfig ${currencyConfig?.version}")
                }
            }
        } catch (ex: Exception) {
            TagLog.logError("RegexSingleton", "read err. $ex")
        }
        return currencyConfig?.entities
    }

    @Synchronized
    fun getPhoneEntities(context: Context): List<PhoneEntity>? {
        // Same rule as the currency table: the cached list is returned, otherwise the asset is
        // read, and on any exception phoneConfig stays null so the next call retries.
        phoneConfig?.let { return it.phones }

        try {
            // 从assets文件夹中读取json文件
            context.assets.open("tel_phone_cn.json").use { inputStream ->
                InputStreamReader(inputStream).use { reader ->
                    val listType = object : TypeToken<PhoneConfig>() {}.type
                    phoneConfig = Gson().fromJson(reader, listType)
                    TagLog.logInfo("RegexSingleton", "readPhone ${phoneConfig?.version}")
                }
            }
        } catch (ex: Exception) {
            TagLog.logError("RegexSingleton", "readPhone err. $ex")
        }
        return phoneConfig?.phones
    }

    @Synchronized
    fun clearCurrencyConfig() {
        currencyConfig = null
    }

    @Synchronized
    fun clearPhoneConfig() {
        phoneConfig = null
    }

    /**
     * Drops the loaded tables and the phone-number util; they are loaded again on next use.
     */
    @Synchronized
    fun release() {
        clearCurrencyConfig()
        clearPhoneConfig()
        patternCache.clear()
        phoneNumUtil = null
    }

    /**
     * 通过币种信息获取Pattern
     */
    fun getCurrencyPattern(c: CurrencyEntity): Pattern? {
        var pattern = patternCache[c.cCode]
        // This method is not synchronized, so two threads that miss the same code can both compile
        // it, and the later put replaces the earlier, equal pattern.
        if (pattern == null) {
            try {
                pattern = buildCurrencyPattern(c)
                patternCache[c.cCode] = pattern
            } catch (ex: Exception) {
                // A failed build is not cached, so the same entity is built again on every call
                // and null is returned each time.
                TagLog.logError("RegexSingleton", "getCurrencyPattern ${c.cCode} failed. ${ex.message}")
            }
        }
        return pattern
    }

    private fun buildCurrencyPattern(c: CurrencyEntity): Pattern {
        // 符号
        val cs = c.cSymbols?.replace("$", "\\$")?.replace(".", "\\.")?.replace(";", "|")
        var pat = if (cs.isNullOrEmpty()) "" else "($cs"
        // 单位
        val cu = c.cUnits?.replace("$", "\\$")?.replace(".", "\\.")?.replace(";", "|")
        if (!cu.isNullOrEmpty()) {
            // Only the first of symbols or units writes the opening parenthesis; an entity with
            // neither gets it from the builder below.
            pat = if (pat.isEmpty())
                "($cu"
            else
                "$pat|$cu"
        }
        // 中文名、英文名、币种代码
        pat += StringBuilder()
            .apply {
                if (pat.isEmpty())
                    append("(")
                else
                    append("|")
            }
            .append(c.cNameCN)
            .append("|")
            .append(c.cNameEN)
            .append("|")
            .append(c.cCode)
            .append(")")
            .toString()

        // 币种在金额前或后，金额后可带中文数量单位
        pat = "($pat\\s?\\d(\\d|,|\\s)*\\.?(\\d|\\s)*(万|十万|百万|千万|亿|十亿|百亿|千亿)?)"
                .plus("|(\\d(\\d|,|\\s)*\\.?(\\d|\\s)*(万|十万|百万|千万|亿|十亿|百亿|千亿)?$pat)")
        // The currency group can come before the amount (optional space, digits with commas or
        // spaces, an optional decimal part, an optional Chinese magnitude) or after it. With a
        // group of (\$|USD), the pattern matches both "$ 1,200" and "1,200USD".
        return Pattern.compile(pat)
    }

}
