/*
 * Builds RuleServerApi once, on first use and under a lock, from RuleHttpConfig's base URL and
 * shared client, with Gson decoding response bodies.
 */
package app.rule.net

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RuleServiceProvider {
    val service: RuleServerApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { serviceOf() }

    private fun serviceOf(): RuleServerApi =
        Retrofit.Builder().run {
            baseUrl(RuleHttpConfig.baseUrl)
            client(RuleHttpConfig.mClient)
            addConverterFactory(GsonConverterFactory.create())
            build().create(RuleServerApi::class.java)
        }
}
