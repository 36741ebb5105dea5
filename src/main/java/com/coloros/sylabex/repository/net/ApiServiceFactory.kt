package com.coloros.sylabex.repository.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit clients of the app's servers: the card ("wisdom") server, the other services (price),
 * the questionnaire server and the auth service, each with its OkHttp client from [ColorOKHttpClient].
 */
object ApiServiceFactory {
    private val wisdom by lazy { create(ApiConfig.baseUrl, ColorOKHttpClient.basicClient) }
    private val other by lazy { create(ApiConfig.baseUrl, ColorOKHttpClient.secondaryClient) }
    private val questionnaire by lazy { create(ApiConfig.questionnaireBaseUrl, ColorOKHttpClient.basicClient) }
    private val api by lazy { create(ApiConfig.baseUrl, ColorOKHttpClient.rawClient) }

    private fun create(baseUrl: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    @JvmStatic
    fun wisdomClient(): Retrofit = wisdom

    @JvmStatic
    fun otherClient(): Retrofit = other

    @JvmStatic
    fun getRetrofit(): Retrofit = questionnaire

    @JvmStatic
    fun getApiClient(): Retrofit = api
}
