/*
 * Runs one blocking OkHttp call on Dispatchers.IO and maps the JSON items array into SearchResult
 * values. Any exception is returned as Result.failure rather than thrown, including the HTTP error
 * thrown inside use and JSON parse errors.
 */
package com.ixtedor.music.data.download

import com.ixtedor.music.data.remote.ServiceUrls
import com.ixtedor.music.domain.model.ResultType
import com.ixtedor.music.domain.model.SearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Song search through a Piped instance's API (GET search?q=…&filter=music_songs). Only "stream"
 * items become results; a non-2xx answer or an unreadable body is a failure.
 */
class PipedSearchEngine {
    private val client = OkHttpClient()

    suspend fun search(query: String): Result<List<SearchResult>> = withContext(Dispatchers.IO) {
        try {
            // ServiceUrls.piped ends in "/", so appending gives a URL of the form base/search.
            // addQueryParameter encodes the raw query text.
            val url = "${ServiceUrls.piped}search".toHttpUrl().newBuilder()
                .addQueryParameter("q", query)
                .addQueryParameter("filter", "music_songs")
                .build()
            // use closes the response even when the non-2xx branch throws.
            val body = client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw Exception("Piped search failed: HTTP ${response.code}")
                response.body.string()
            }
            val items = JSONObject(body).optJSONArray("items")
            // A body without an items array gives an empty range and a successful empty list.
            // items!! runs only for indices below a length taken from a non-null array.
            val results = (0 until (items?.length() ?: 0)).mapNotNull { i ->
                val item = items!!.getJSONObject(i)
                // Stream URLs look like /watch?v=VIDEO_ID
                val id = item.optString("url").substringAfter("v=", "").substringBefore('&')
                // For example, the url "/watch?v=abc&t=5" gives the id "abc". A url without "v="
                // gives an empty id, and that item is dropped.
                if (item.optString("type") != "stream" || id.isEmpty()) return@mapNotNull null
                // A duration of 215 becomes 215000 ms. Views of zero, or missing views, become
                // null.
                SearchResult(
                    id = id,
                    title = item.optString("title"),
                    artist = item.optString("uploaderName", "Unknown Artist"),
                    thumbnailUrl = item.optString("thumbnail").ifEmpty { null },
                    // Piped reports seconds
                    duration = item.optLong("duration", 0) * 1000,
                    sourceUrl = "https://www.youtube.com/watch?v=$id",
                    type = ResultType.TEXT_MATCH,
                    viewCount = item.optLong("views", 0).takeIf { it > 0 }
                )
            }
            Result.success(results)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
