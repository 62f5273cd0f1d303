package com.jaltevo.gauntlet.godownload

import okhttp3.OkHttpClient
import retrofit2.Retrofit

object DownloadApiFactory : () -> FileDownloadApi {

    override fun invoke(): FileDownloadApi {
        // Retrofit requires a base URL; the absolute @Url argument replaces it on each call.
        return Retrofit.Builder()
            .client(OkHttpClient.Builder().build())
            .baseUrl("https://EMPTY")
            .build().create(FileDownloadApi::class.java)
    }
}
