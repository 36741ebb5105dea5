/*
 * Builds five Retrofit instances lazily, each pairing a base URL with one of the ColorOKHttpClient
 * clients, a Gson converter and an RxJava3 call adapter. Kotlin's default lazy delegate builds
 * each instance on first access and reuses it afterwards, and that first access is synchronized.
 * Callers choose an instance by the host and HTTP client a service needs and create their service
 * interfaces from it.
 */
package com.coloros.sylabex.repository.net

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitUtil {
    companion object {
        /**
         * Shares ApiConfig.baseUrl with mSimpleInstance, and the two differ only in the OkHttp
         * client, basicClient here versus rawClient there.
         */
        val instance: Retrofit by lazy {
            Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl)
                .client(ColorOKHttpClient.basicClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
        }
        val mSimpleInstance: Retrofit by lazy {
            Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl)
                .client(ColorOKHttpClient.rawClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
        }
        val mBaiKeInstance: Retrofit by lazy {
            Retrofit.Builder()
                .baseUrl(ApiConfig.baiKeBaseUrl)
                .client(ColorOKHttpClient.headerClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
        }
        /**
         * Private, so services for this fixed host can only be created inside the companion. The
         * trailing slash is required because Retrofit rejects a base URL whose path does not end
         * in one.
         */
        private val mTtsCreateAuthCodeInstance: Retrofit by lazy {
            Retrofit.Builder()
                .baseUrl("https://openapi-slp.example/")
                .client(ColorOKHttpClient.rawClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
        }
        /**
         * The only instance that uses secondaryClient, targeting the questionnaire host.
         */
        val mQuestionnaireInstant: Retrofit by lazy {
            Retrofit.Builder()
                .baseUrl(ApiConfig.questionnaireBaseUrl)
                .client(ColorOKHttpClient.secondaryClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
        }
    }
}
