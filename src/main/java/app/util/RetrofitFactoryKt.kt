/*
 * Builds a Retrofit instance with Gson conversion. It runs over an OkHttp client with a disk cache
 * in the app's cache "home" folder, 30-second timeouts and the given interceptors. A null base URL
 * returns null.
 */
@file:JvmName("RetrofitFactoryKt")

package app.util

import api.NetworkInterceptor
import com.google.gson.GsonBuilder
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Crée une instance de Retrofit.
 * @param baseUrl L’URL de base de l’API.
 * @param withLogs Ajoute deux intercepteurs au client si true.
 */
fun createRetrofit(baseUrl: String?, withLogs: Boolean, vararg interceptors: Interceptor): Retrofit? {
    var baseUrl = baseUrl ?: return null
    // Retrofit needs a base URL ending in "/", so "api/v1" becomes "api/v1/".
    if (!baseUrl.endsWith("/", false)) baseUrl += "/"
    val httpClient = OkHttpClient.Builder()
    // 50 × 1024 × 1024 = 52,428,800 bytes.
    val cacheSize: Long = 50 * 1024 * 1024
    val cacheDir = File(getApplicationInstance().cacheDir, "home")
    httpClient.cache(Cache(cacheDir, cacheSize.toLong()))
    httpClient.readTimeout(30L, TimeUnit.SECONDS)
    httpClient.connectTimeout(30L, TimeUnit.SECONDS)
    httpClient.writeTimeout(30L, TimeUnit.SECONDS)
    if (withLogs) {
        httpClient.addNetworkInterceptor(NetworkInterceptor(2))
        httpClient.addInterceptor(NetworkInterceptor(1))
    }
    // Caller interceptors are added after the logging one, so they follow it in the application
    // interceptor chain.
    interceptors.forEach { httpClient.addInterceptor(it) }
    val retrofit = Retrofit.Builder()
    retrofit.baseUrl(baseUrl)
    retrofit.client(httpClient.build())
    val gson = GsonBuilder().create()
    val jsonConverter = GsonConverterFactory.create(gson)
    retrofit.addConverterFactory(jsonConverter)
    return retrofit.build()
}
