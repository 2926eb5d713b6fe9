/*
 * Resolves a search query through a three-step chain: a DAO cache entry younger than 24 hours,
 * then Piped, then yt-dlp. Cache entries store results as Gson JSON keyed by the exact query
 * string. A non-empty Piped result or any successful yt-dlp result is written back through
 * saveToCache. Cache read, parse and write errors are logged and swallowed, so a broken cache
 * never stops the network search. Suggestions skip the cache and go straight to the suggestion
 * engine.
 */
package com.ixtedor.music.domain.repository

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixtedor.music.data.download.PipedSearchEngine
import com.ixtedor.music.data.download.SearchSuggestionEngine
import com.ixtedor.music.data.download.YoutubeDLEngine
import com.ixtedor.music.data.local.dao.SearchCacheDao
import com.ixtedor.music.data.local.entity.SearchCacheEntity
import com.ixtedor.music.domain.model.SearchResult
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SearchRepository @Inject constructor(
    private val youtubeDLEngine: YoutubeDLEngine,
    private val pipedSearchEngine: PipedSearchEngine,
    private val suggestionEngine: SearchSuggestionEngine,
    private val searchCacheDao: SearchCacheDao
) {
    private val gson = Gson()
    /**
     * Milliseconds, to compare directly with System.currentTimeMillis: 24*60*60*1000 = 86,400,000.
     */
    private val cacheValidityDuration = 24 * 60 * 60 * 1000L // 24 hours

    suspend fun search(query: String): Result<List<SearchResult>> {
        // 1. Check cache first
        try {
            val cached = searchCacheDao.getCache(query)
            // An entry is served only while strictly younger than the window, so one written
            // exactly 86,400,000 ms ago is stale and the engines are queried again.
            if (cached != null && (System.currentTimeMillis() - cached.timestamp) < cacheValidityDuration) {
                try {
                    // The anonymous TypeToken subclass keeps the generic List<SearchResult> type
                    // at runtime, so Gson builds SearchResult elements rather than untyped maps.
                    val type = object : TypeToken<List<SearchResult>>() {}.type
                    val cachedResults: List<SearchResult> = gson.fromJson(cached.resultsJson, type)
                    Log.d("SearchRepository", "🚀 Serving results from cache for: $query")
                    return Result.success(cachedResults)
                } catch (e: Exception) {
                    // A payload that fails to parse is only logged, and the search continues to
                    // Piped instead of failing the call.
                    Log.e("SearchRepository", "Error parsing cached results", e)
                }
            }
        } catch (e: Exception) {
            Log.e("SearchRepository", "Error reading cache", e)
        }

        // 2. Try Piped search; empty results fall through to yt-dlp
        val pipedResult = pipedSearchEngine.search(query)
        if (pipedResult.isSuccess) {
            val results = pipedResult.getOrNull() ?: emptyList()
            // Only non-empty Piped results are cached, so an empty answer is not served from the
            // cache for the next 24 hours.
            if (results.isNotEmpty()) {
                saveToCache(query, results)
                return Result.success(results)
            }
        } else {
            val error = pipedResult.exceptionOrNull()
            Log.w("SearchRepository", "⚠️ Piped search failed, falling back to yt-dlp. Error: ${error?.message}")
        }

        // 3. Fallback to yt-dlp
        val ytdlpResult = youtubeDLEngine.search(query)
        if (ytdlpResult.isSuccess) {
            // getOrThrow cannot throw here because isSuccess was just checked. An empty yt-dlp
            // list is still cached and returned, unlike an empty Piped list.
            val results = ytdlpResult.getOrThrow()
            saveToCache(query, results)
        }
        // A yt-dlp failure is returned unchanged, so the caller sees that engine's error, not
        // Piped's.
        return ytdlpResult
    }

    suspend fun getSuggestions(query: String): List<String> =
        suggestionEngine.getSuggestions(query)

    /**
     * The timestamp written here is what the freshness check in search measures against; write
     * errors are logged and never reach the caller.
     */
    private suspend fun saveToCache(query: String, results: List<SearchResult>) {
        try {
            val json = gson.toJson(results)
            searchCacheDao.insertCache(SearchCacheEntity(
                query = query,
                resultsJson = json,
                timestamp = System.currentTimeMillis()
            ))
            Log.d("SearchRepository", "💾 Saved results to cache for: $query")
        } catch (e: Exception) {
            Log.e("SearchRepository", "Error saving to cache", e)
        }
    }
}
