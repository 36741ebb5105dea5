package com.dalvario.data

import com.google.gson.Gson
import fh.ApiClient
import hh.ConverterFactory
import ih.CallAdapterFactory
import java.util.concurrent.TimeUnit
import vf.HttpClient

object ServiceCreator {

	private const val BASE_URL = "https://api.recognition.example"


	/**
	 * Generous one-minute connect and read timeouts, with retry on connection failure, suit
	 * uploading and identifying audio samples.
	 */
	private val httpClient: HttpClient = HttpClient.Builder()
		.connectTimeout(1, TimeUnit.MINUTES)
		.readTimeout(1, TimeUnit.MINUTES)
		.retryOnConnectionFailure(true)
		.build()


	private val retrofit = ApiClient.Builder()
		.baseUrl(BASE_URL)
		.client(httpClient)
		.addFactory(CallAdapterFactory.create())
		.addFactory(ConverterFactory.create(Gson()))
		.build()


	/**
	 * Every API interface shares one client, so timeouts and converters are set in one place.
	 */
	fun <T> create(serviceClass: Class<T>): T = retrofit.create(serviceClass)
}
