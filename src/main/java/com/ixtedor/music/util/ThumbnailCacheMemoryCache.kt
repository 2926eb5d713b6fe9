package com.ixtedor.music.util

import java.util.LinkedHashMap

// Access-ordered map that keeps the 50 most recently used artwork paths
class ThumbnailCacheMemoryCache
    : LinkedHashMap<String, String>(51, 0.75f, true) {
    // This runs after each insert. Returning true evicts the least recently accessed path.
    override fun removeEldestEntry(eldest: Map.Entry<String, String>?): Boolean {
        return size > 50
    }
}
