package com.coloros.sylabex.repository.net

/**
 * Base URLs of the app's servers. The setting "sylabex.cloud" (a system property) points them at
 * another host; without it they use the placeholder host.
 */
object ApiConfig {
    private const val SETTING = "sylabex.cloud"
    private const val DEFAULT_HOST = "https://openapi-slp.example/"

    private val host: String
        get() = System.getProperty(SETTING)?.let { if (it.endsWith("/")) it else "$it/" } ?: DEFAULT_HOST

    val baseUrl: String get() = host

    val baiKeBaseUrl: String get() = host

    val questionnaireBaseUrl: String get() = host
}
