package com.jaltevo.gauntlet.godownload

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileDownloadApi {

    /**
     * Streaming leaves the body unbuffered, so the file is read from the stream instead of memory.
     */
    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): ResponseBody
}
