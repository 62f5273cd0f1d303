@file:JvmName("RetrofitFactoryKt")

package app.util

import api.NetworkInterceptor
import com.google.gson.GsonBuilder
import java.io.File
import java.util.ArrayList

/**
 * Crée une instance de Retrofit.
 * @param baseUrl L’URL de base de l’API.
 * @param withLogs Ajoute deux intercepteurs au client si true.
 */
fun createRetrofit(baseUrl: String?, withLogs: Boolean, vararg interceptors: im.d0_2): wn.q0_2? {
    // A null base URL returns null without building a client.
    var baseUrl = baseUrl ?: return null
    // Retrofit requires base URLs to end with "/", so "…/api" becomes "…/api/".
    if (!jl.u_2.h(baseUrl, "/", false)) baseUrl += "/"
    val httpClient = im.h0_2()
    // 50 × 1024 × 1024 = 52,428,800 bytes, cached under cacheDir/home.
    val cacheSize: Long = 50 * 1024 * 1024
    val cacheDir = File(getApplicationInstance().cacheDir, "home")
    httpClient.l = im.g_2(cacheDir, cacheSize.toLong())
    // Three separate 30-second timeouts.
    httpClient.u = km.h_2.b(30L, "timeout")
    httpClient.t = km.h_2.b(30L, "timeout")
    httpClient.v = km.h_2.b(30L, "timeout")
    if (withLogs) {
        httpClient.b(NetworkInterceptor(2))
        httpClient.a(NetworkInterceptor(1))
    }
    // Caller interceptors are added after the logging ones, in the order given.
    interceptors.forEach { httpClient.a(it) }
    val retrofit = y4.g_2(28)
    retrofit.h(baseUrl)
    retrofit.b = im.i0_2(httpClient)
    val gson = GsonBuilder().create()
    val jsonConverter = xn.a_2(gson)
    (retrofit.d as ArrayList<Any?>).add(jsonConverter)
    return retrofit.i()
}
