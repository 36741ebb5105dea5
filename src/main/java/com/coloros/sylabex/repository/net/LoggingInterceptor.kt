package com.coloros.sylabex.repository.net

import app.util2.Logger
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each request's method and URL and the answer's status. */
class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Logger.d("okhttp", "--> ${request.method} ${request.url}")
        val response = chain.proceed(request)
        Logger.d("okhttp", "<-- ${response.code} ${request.url}")
        return response
    }
}
