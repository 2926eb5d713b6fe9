package com.ixtedor.music.util

import android.content.Context
import android.graphics.BitmapFactory

/**
 * Downloads track artwork once into files/artwork/<songId>.webp and remembers recent paths in memory.
 * The download itself is ThumbnailCacheFetchAndPersist.kt; the memory map is ThumbnailCacheMemoryCache.
 */
object ThumbnailCache {
    internal const val TRACK_ARTWORK_WEBP_QUALITY = 90

    internal val memoryCache = ThumbnailCacheMemoryCache()

    /** Returns the local artwork path, or null when the URL gives no decodable image. */
    suspend fun fetchAndPersist(url: String, songId: String, context: Context): String? =
        fetchAndPersist(context, songId, url)

    suspend fun fetchAndCache(url: String, songId: String, context: Context): String? =
        fetchAndPersist(url, songId, context)

    /** Largest power of two that keeps both sides at or above the requested size. */
    internal fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var inSampleSize = 1
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2
        }
        return inSampleSize
    }
}
