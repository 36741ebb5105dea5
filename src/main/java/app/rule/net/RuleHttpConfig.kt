/*
 * Holds the rule server's base URL and key, each read once from RuleHostConfig, and one shared
 * OkHttpClient built on first access under a lock. Each request passes the BASIC logger first and
 * then RuleEncryptInterceptor, in the order they are added, and failed connections are retried.
 */
package app.rule.net

import app.utils.RuleHostConfig
import com.oplus.smartanalysis.rule.http.RuleEncryptInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object RuleHttpConfig {
    val baseUrl: String = RuleHostConfig.getRuleHost()
    val appKey: String = RuleHostConfig.getRuleHostKey()
    val mClient: OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { clientOf() }

    private fun clientOf(): OkHttpClient =
        HttpLoggingInterceptor().apply { // 日志
            // BASIC logs request lines and response codes only, without bodies.
            level = HttpLoggingInterceptor.Level.BASIC
        }.let { logger ->
            OkHttpClient.Builder().apply {
                addInterceptor(logger) // 日志：请求和响应
                addInterceptor(RuleEncryptInterceptor())
                retryOnConnectionFailure(true) // 失败重连
            }.build()
        }
}
