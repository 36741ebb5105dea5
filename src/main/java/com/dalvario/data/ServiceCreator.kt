/*
 * Builds one shared Retrofit instance that creates typed service proxies. It uses an OkHttp client
 * with one-minute connect and read timeouts, RxJava3 call adapters and Gson conversion.
 */
package com.dalvario.data

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ServiceCreator {

	// The setting sylabex.cloud, when given, names the server in place of the product's host.
	private val BASE_URL = System.getProperty("sylabex.cloud") ?: "https://api.recognition.example"


	private val httpClient: OkHttpClient = OkHttpClient.Builder()
		.connectTimeout(1, TimeUnit.MINUTES)
		.readTimeout(1, TimeUnit.MINUTES)
		.retryOnConnectionFailure(true)
		.build()


	private val retrofit = Retrofit.Builder()
		.baseUrl(BASE_URL)
		.client(httpClient)
		.addCallAdapterFactory(RxJava3CallAdapterFactory.create())
		.addConverterFactory(GsonConverterFactory.create(Gson()))
		.build()


	/**
	 * Each call returns a new proxy, but every proxy shares the same client and base URL.
	 */
	fun <T> create(serviceClass: Class<T>): T = retrofit.create(serviceClass)
}
