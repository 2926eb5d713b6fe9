/*
 * Fetches search-as-you-type suggestions on Dispatchers.IO. A blank query returns an empty list
 * without any request. Otherwise the trimmed query is sent and the second element of the JSON
 * reply is read as strings. A non-2xx answer, a missing list or any exception all give an empty
 * list.
 */
package com.ixtedor.music.data.download

import com.ixtedor.music.data.remote.ServiceUrls
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray

/**
 * Search-as-you-type suggestions from the suggestion service (client=firefox format:
 * ["query", ["suggestion", …]]). Any failure gives an empty list.
 */
@Singleton
class SearchSuggestionEngine @Inject constructor() {
    private val client = OkHttpClient()

    suspend fun getSuggestions(query: String): List<String> = withContext(Dispatchers.IO) {
        // Checked before any network work, so whitespace-only input never reaches the service.
        if (query.isBlank()) return@withContext emptyList()
        try {
            val url = "${ServiceUrls.suggestions}complete/search".toHttpUrl().newBuilder()
                .addQueryParameter("client", "firefox")
                .addQueryParameter("ds", "yt")
                .addQueryParameter("q", query.trim())
                .build()
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return@withContext emptyList()
                // optJSONArray(1) is null when the second element is missing or is not an array.
                // For example, ["que", ["queen", "queue"]] gives queen and queue.
                val suggestions = JSONArray(response.body.string()).optJSONArray(1)
                    ?: return@withContext emptyList()
                (0 until suggestions.length()).map { suggestions.getString(it) }
            }
        } catch (e: Exception) {
            // Covers network failures and a body that is not a JSON array.
            emptyList()
        }
    }
}
