package com.ixtedor.music.data.remote

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * LRCLIB (https://lrclib.net) lyrics API. api/get answers 404 when no track matches, which
 * Retrofit raises as an HttpException.
 */
interface LrcLibApi {
    /**
     * duration is the track length in seconds; LRCLIB matches it within a couple of seconds. A
     * null duration is left out of the request.
     */
    @GET("api/get")
    suspend fun getLyrics(
        @Query("artist_name") artist: String,
        @Query("track_name") title: String,
        @Query("duration") duration: Int? = null
    ): LrcLibLyrics?
}

data class LrcLibLyrics(
    val syncedLyrics: String?,
    val plainLyrics: String?
)
