package com.coloros.sylabex.repository.net

import app.util2.SignUtil
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Signs plain (not encrypted) POST requests: the timestamp and the signature of the body, method
 * and path go into headers, as the encrypted client does for its bodies.
 */
class SecondaryInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.method != "POST") return chain.proceed(request)
        val buffer = Buffer()
        request.body?.writeTo(buffer)
        val ts = System.currentTimeMillis().toString()
        val sign = SignUtil.buildSign("", buffer.readUtf8(), "POST", ts, KeysetProvider.getAppSecret(), request.url.encodedPath)
        return chain.proceed(
            request.newBuilder()
                .header("appId", KeysetProvider.getAppId())
                .header("timestamp", ts)
                .header("sign", sign)
                .build()
        )
    }
}
