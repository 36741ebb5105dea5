/*
 * On first access, and under a lock, builds the RuleServerApi implementation from
 * OkHttpClientManager's base URL and client, which also forces that client to be built, and
 * decodes bodies with ResponseConverterFactory.
 */
package com.oplus.smartanalysis.rule.http

import converter.ResponseConverterFactory

import retrofit2.Retrofit

/**
 * @Desc 工厂方法，根据BaseUrl创建Retrofit的ApiService
 */
object RuleService {
    /**
     * 访问加密接口
     */
    val service: RuleServerApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createService()
    }

    private fun createService(): RuleServerApi {
        val builder = Retrofit.Builder()
            .baseUrl(OkHttpClientManager.baseUrl)
            .client(OkHttpClientManager.mClient) //自定义OkHttpClient
            .addConverterFactory(ResponseConverterFactory.create())
        return builder.build().create(RuleServerApi::class.java)//自动化构建Api
    }
}
