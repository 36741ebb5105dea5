package com.coloros.sylabex.repository.net

/**
 * The app's server credentials: app id and secret for request signatures, the public keyset for
 * the encrypted client and the feedback REST URL. The values are the code's placeholders.
 */
object KeysetProvider {
    @JvmStatic
    fun getAppId(): String = "YOUR_APP_ID"

    @JvmStatic
    fun getAppSecret(): String = "YOUR_SECRET_KEY"

    @JvmStatic
    fun getPublicKey(): String = "YOUR_PUBLIC_KEYSET"

    @JvmStatic
    fun getRestUrl(): String = ApiConfig.baseUrl
}
