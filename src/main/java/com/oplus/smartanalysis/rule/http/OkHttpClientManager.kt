/*
 * Holds the base URL and key from AppConstants and builds one shared OkHttpClient on first access,
 * under a lock. Failed connections are retried.
 */
package com.oplus.smartanalysis.rule.http

import com.oplus.smartanalysis.util.AppConstants

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

// 提供OkHttpClient
object OkHttpClientManager {
    val baseUrl = AppConstants.baseUrl
    val encryptKey = AppConstants.encryptKey
    val mClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        buildClient()
    }

    private fun buildClient(): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            // BASIC logs request lines and response codes only, without bodies.
            level = HttpLoggingInterceptor.Level.BASIC //打印请求及其结果
        }
        // Logging is added before RuleEncryptInterceptor, so it sees each request before that
        // interceptor acts on it.
        val builder =
            OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(RuleEncryptInterceptor())
                .retryOnConnectionFailure(true)
        return builder.build()
    }
}
