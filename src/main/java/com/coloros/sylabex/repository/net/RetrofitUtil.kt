package com.coloros.sylabex.repository.net

import ch.u_2
import dh.h_2
import eh.a_2

/**
 * Each instance pairs a base URL with its own OkHttp client; all share the same converter and
 * adapter factories and are built lazily on first access.
 */
class RetrofitUtil {
    companion object {
        val instance: u_2 by lazy {
            u_2.b_2()
                .c(ApiConfig.baseUrl)
                .g(ColorOKHttpClient.okHttpClient)
                .b(a_2.f())
                .a(h_2.d())
                .e()
        }
        val mSimpleInstance: u_2 by lazy {
            u_2.b_2()
                .c(ApiConfig.baseUrl)
                .g(ColorOKHttpClient.simpleOkHttpClient)
                .b(a_2.f())
                .a(h_2.d())
                .e()
        }
        val mBaiKeInstance: u_2 by lazy {
            u_2.b_2()
                .c(ApiConfig.baiKeBaseUrl)
                .g(ColorOKHttpClient.baiKeOkHttpClient)
                .b(a_2.f())
                .a(h_2.d())
                .e()
        }
        /**
         * Fixed host rather than an ApiConfig value; reachable only from inside this companion.
         */
        private val mTtsCreateAuthCodeInstance: u_2 by lazy {
            u_2.b_2()
                .c("https://openapi-slp.example/")
                .g(ColorOKHttpClient.simpleOkHttpClient)
                .b(a_2.f())
                .a(h_2.d())
                .e()
        }
        val mQuestionnaireInstant: u_2 by lazy {
            u_2.b_2()
                .c(ApiConfig.questionnaireBaseUrl)
                .g(ColorOKHttpClient.questionnaireOkHttpClient)
                .b(a_2.f())
                .a(h_2.d())
                .e()
        }
    }
}
