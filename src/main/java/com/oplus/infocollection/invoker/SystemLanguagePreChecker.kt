/*
 * Decides whether the device's current system language is one the host package declares as
 * supported. isSupported asks getSupportedLanguages for a string array. That method reads a
 * resource id from the host's application meta-data, loads the array from the host's resources,
 * and picks the meta-data key from the stock type, a consistency flag, the feature language list
 * and the platform version. The first system locale's language code is then compared with each
 * entry. Missing data at any step gives an empty array, and isSupported treats that as allowed.
 */
package com.oplus.infocollection.invoker

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.LocaleManagerCompat
import com.oplus.infocollection.debug.InvokerLogger
import com.oplus.infocollection.utils.InvokerFeatureUtils
import com.oplus.infocollection.utils.InvokerPackageUtils
import com.oplus.infocollection.utils.InvokerVersionUtils
import java.util.Arrays

/**
 * @brief Checks whether the current system language is supported by the host package
 **/
class SystemLanguagePreChecker(private val context: Context, private val hostPackage: String) {

    /**
     * Strips every double quote and splits on commas with no trimming, so "\"th\",\"hi\"" becomes
     * [th, hi]. A null or empty string gives an empty list rather than a one-element list.
     */
    private fun parseLanguageList(languageString: String?): List<String> {
        return if (TextUtils.isEmpty(languageString)) {
            ArrayList()
        } else {
            languageString!!.replace("\"", "")
                .split(",")
        }
    }

    /**
     * Uses only the first system locale's language code. It falls back to "en" when the locale
     * list is empty or the first entry yields null.
     */
    private fun getCurrentLanguage(): String {
        var language: String? = null
        LocaleManagerCompat.getSystemLocales(context).let {
            if (it.size() > 0) {
                language = it.get(0)?.language
            }
        }
        if (language != null) {
            InvokerLogger.logDebug(TAG, "getCurrentSystemLanguage") { "current lan=$language" }
            // The `!!` is needed because language is a local var reassigned inside the let lambda,
            // so it cannot be smart-cast to non-null.
            return language!!
        }
        val defaultLanguage = "en"
        InvokerLogger.logInfo(TAG, "getCurrentSystemLanguage") { "failed to get current lan, assert as $defaultLanguage" }
        return defaultLanguage
    }

    /**
     * Returns an empty array when the host's application data, its meta-data, a non-zero resource
     * id or its Resources are unavailable. An empty array makes isSupported allow every language.
     */
    private fun getSupportedLanguages(): Array<String> {
        var res = 0
        val data = InvokerPackageUtils.getApplicationData(context, hostPackage) ?: return emptyArray()
        val bundle: Bundle = data.getMetaData() ?: return emptyArray()
        // If the meta-data does not set this flag, it reads as false and only the plain
        // ext-languages key is used.
        val isLanguageConsistency = bundle.getBoolean(LANGUAGE_CONSISTENCY, false)
        val languageString = InvokerFeatureUtils.getSupportLanguageList(context)
        val languageList = parseLanguageList(languageString)

        InvokerLogger.logDebug(TAG, "getSupportedLanguages") { "supported languages languageString：$languageString" +
                ", isLanguageExpand: $isLanguageConsistency" }
        // The ext-language keys are read only when no '_'-separated part of the stock type equals
        // "domestic". Otherwise res stays 0 and the base keys below are used.
        if (!containsFeature("domestic")) {
            res = if (!isLanguageConsistency) {
                bundle.getInt(SUPPORTED_EXT_LANGUAGES, 0)
            } else {
                // With no feature list, the platform version picks the key: at least 34 gives the
                // OS15 key, at least 33 the OS14 key, anything else the plain key. With a list,
                // "th" together with "hindi" or "hi" wins first. For example, "es,th" lacks both
                // hindi and hi, so "es" selects the OS14 key.
                if (TextUtils.isEmpty(languageString)) {
                    if (InvokerVersionUtils.isValbeRenAtLeast(34)) {
                        bundle.getInt(SUPPORTED_EXT_LANGUAGES_OS15, 0)
                    } else if (InvokerVersionUtils.isValbeRenAtLeast(33)) {
                        bundle.getInt(SUPPORTED_EXT_LANGUAGES_OS14, 0)
                    } else {
                        bundle.getInt(SUPPORTED_EXT_LANGUAGES, 0)
                    }
                } else if (languageList.contains("th")
                    && (languageList.contains("hindi") || languageList.contains("hi"))) {
                    bundle.getInt(SUPPORTED_EXT_LANGUAGES_OS15, 0)
                } else if (languageList.contains("es")) {
                    bundle.getInt(SUPPORTED_EXT_LANGUAGES_OS14, 0)
                } else {
                    bundle.getInt(SUPPORTED_EXT_LANGUAGES, 0)
                }
            }
            if (res != 0) {
                InvokerLogger.logDebug(TAG, "getSupportedLanguages") { "Not domestic ver, get supported ext languages, res=$res" }
            }
        }
        // Reached when the stock type is domestic or the chosen ext key was absent or 0. On
        // version 33 or later the extend key is used, otherwise the base key.
        if (res == 0) {
            res = if (InvokerVersionUtils.isValbeRenAtLeast(33)) {
                bundle.getInt(SUPPORTED_LANGUAGES_EXTEND, 0)
            } else {
                bundle.getInt(SUPPORTED_LANGUAGES, 0)
            }
            InvokerLogger.logDebug(TAG, "getSupportedLanguages") { "Get supported languages, res=$res" }
        }
        if (res == 0) {
            return emptyArray()
        }
        val resources: Resources = data.getResources() ?: return emptyArray()
        // Any exception from getStringArray, such as an id that names no string array, is logged
        // and becomes an empty array, which again means allow.
        return runCatching {
            resources.getStringArray(res)
        }.onSuccess { strings ->
            InvokerLogger.logDebug(TAG, "getSupportedLanguages") { "supportedLanguages=${Arrays.toString(strings)}" }
        }.onFailure { e ->
            InvokerLogger.logInfo(TAG, "getSupportedLanguages") { "failed to get supported languages, res=$res, err=$e" }
        }.getOrDefault(emptyArray())
    }

    /**
     * Matching compares the whole language code, ignoring case. "EN" matches a current "en", but
     * an entry like "en-US" never matches, because only the language part of the locale is
     * compared.
     */
    fun isSupported(): Boolean {
        val supportedLanguages = getSupportedLanguages()
        if (supportedLanguages.isEmpty()) {
            InvokerLogger.logDebugMessage(TAG, "isSupported", "no supported languages config, default allow")
            return true
        }
        val currentLanguage = getCurrentLanguage()
        supportedLanguages.forEach {
            if (currentLanguage.equals(it, true)) {
                InvokerLogger.logDebug(TAG, "isSupported") { "supported, lan=$currentLanguage" }
                return true
            }
        }
        InvokerLogger.logDebug(TAG, "isSupported") { "unsupported, lan=$currentLanguage" }
        return false
    }

    companion object {
        private const val TAG = "SystemLanguagePreChecker"
        private const val SUPPORTED_LANGUAGES = "com.oplus.infocollection.depends.supported_languages"
        private const val SUPPORTED_LANGUAGES_EXTEND = "com.oplus.infocollection.depends.supported_languages_extend"
        private const val SUPPORTED_EXT_LANGUAGES = "com.oplus.infocollection.depends.supported_ext_languages"
        private const val SUPPORTED_EXT_LANGUAGES_OS15 =
            "com.oplus.infocollection.depends.supported_ext_languages_os15"
        private const val SUPPORTED_EXT_LANGUAGES_OS14 =
            "com.oplus.infocollection.depends.supported_ext_languages_os14"
        private const val LANGUAGE_CONSISTENCY = "com.oplus.infocollection.language_consistency"

        // Matches the given feature against the '_'-separated parts of the stock type, ignoring case
        private fun containsFeature(feature: String): Boolean {
            // For example, a stock type of "x_Domestic" splits into "x" and "Domestic", and the
            // second part matches.
            for (part in InvokerFeatureUtils.getMyStockType().split('_')) {
                if (feature.equals(part, true)) {
                    return true
                }
            }
            return false
        }
    }
}
