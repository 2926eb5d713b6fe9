package com.ixtedor.music.util

import android.util.LruCache
import com.ixtedor.music.domain.model.SearchResult
import javax.inject.Inject
import javax.inject.Singleton

/**
 * LRU cache for search queries and their results.
 */
@Singleton
class SearchQueryCache @Inject constructor() {

    /**
     * Maximum number of cached queries.
     */
    private val MAX_CACHE_SIZE = 50

    /**
     * Maximum number of recent queries to store.
     */
    private val MAX_RECENT_QUERIES = 20

    /**
     * LRU cache mapping query strings to their results.
     */
    private val cache = LruCache<String, List<SearchResult>>(MAX_CACHE_SIZE)

    /**
     * Recent search queries.
     */
    private val recentQueries = mutableListOf<String>()

    /**
     * Get cached results for a query if available.
     *
     * @param query The search query
     * @return Cached results or null if not cached
     */
    fun get(query: String): List<SearchResult>? {
        // Same normalisation as put, so " Rock " and "rock" share one entry. Blank queries are
        // never stored, so they return null.
        return cache.get(query.trim().lowercase())
    }

    /**
     * Store search results for a query.
     *
     * @param query The search query
     * @param results The results to cache
     */
    fun put(query: String, results: List<SearchResult>) {
        val key = query.trim().lowercase()
        // Blank queries are neither cached nor added to the recent list.
        if (key.isBlank()) return

        // Holds at most 50 entries, and the least recently used one is evicted first.
        cache.put(key, results)

        // The recent list is kept apart from the cache. A query can stay listed after its results
        // are evicted, and cached results can outlive their place in the list.
        synchronized(recentQueries) {
            // Removing before inserting keeps each query once, newest first.
            recentQueries.remove(key)
            recentQueries.add(0, key)

            // Only one entry is added per call, so dropping one tail entry keeps the list at 20 or
            // fewer.
            if (recentQueries.size > MAX_RECENT_QUERIES) {
                recentQueries.removeAt(recentQueries.size - 1)
            }
        }
    }

    /**
     * Get recent queries.
     *
     * @return List of recent search queries
     */
    fun getRecentQueries(): List<String> {
        synchronized(recentQueries) {
            // Returns a copy, so callers never iterate the list while another thread changes it.
            return recentQueries.toList()
        }
    }

    /**
     * Remove a specific query from cache and recent list.
     */
    fun remove(query: String) {
        val key = query.trim().lowercase()
        cache.remove(key)
        synchronized(recentQueries) {
            recentQueries.remove(key)
        }
    }

    /**
     * Clear all cache and recent queries.
     */
    fun clear() {
        cache.evictAll()
        synchronized(recentQueries) {
            recentQueries.clear()
        }
    }

    /**
     * Get cache size.
     */
    fun size(): Int = cache.size()

    /**
     * Check if a query is cached.
     */
    fun contains(query: String): Boolean {
        // Uses get, so checking a query also marks it as recently used.
        return cache.get(query.trim().lowercase()) != null
    }
}
