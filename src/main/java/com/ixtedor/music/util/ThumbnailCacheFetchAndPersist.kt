/*
 * Stores a song's artwork as a downsampled WebP file under the app's files directory and returns
 * the file's absolute path. fetchAndPersist reuses an existing non-empty file. Otherwise it
 * downloads and decodes the image, then writes it with persistBitmap on the compute dispatcher.
 * remember records each returned path in memoryCache under a lock. Any exception is logged and
 * yields null.
 */
package com.ixtedor.music.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import java.io.File
import java.net.URL
import kotlinx.coroutines.withContext

/**
 * The download and decode run on the caller's context. Only the encode and write move to the
 * compute dispatcher.
 */
suspend fun ThumbnailCache.fetchAndPersist(context: Context, songId: String, url: String): String? {
    try {
        val cacheDir = File(context.filesDir, "artwork")
        if (!cacheDir.exists()) cacheDir.mkdirs()

        val targetFile = File(cacheDir, "$songId.webp")
        // A zero-length file, such as one left by an interrupted write, is not reused and is
        // replaced by a fresh download.
        if (targetFile.exists() && targetFile.length() > 0) {
            return remember(songId, targetFile)
        }

        val connection = URL(url).openConnection()
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000

        // Decode downsampled to at most 1440x1440 before re-encoding
        val bitmap = connection.getInputStream().use { input ->
            val bytes = input.readBytes()
            // This first pass only fills bounds with the image size. The second decode reuses the
            // same bytes with an inSampleSize derived from those bounds.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)

            val options = BitmapFactory.Options().apply {
                inSampleSize = calculateInSampleSize(bounds, 1440, 1440)
                inJustDecodeBounds = false
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }

            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        } ?: return null

        withContext(DownloadDispatchers.compute) {
            // A write that fails partway leaves no file to be taken for artwork later.
            if (!runCatching { persistBitmap(targetFile, bitmap) }.getOrDefault(false)) targetFile.delete()
        }

        // This also catches a compress call that reported success but left the file empty.
        if (!targetFile.exists() || targetFile.length() <= 0L) {
            targetFile.delete()
            return null
        }

        return remember(songId, targetFile)
    } catch (e: Exception) {
        Log.e("ThumbnailCache", "Failed to persist thumbnail", e)
    }
    return null
}

private fun ThumbnailCache.persistBitmap(targetFile: File, bitmap: Bitmap): Boolean {
    // Returns compress's result, and the stream is closed either way.
    return targetFile.outputStream().use { output ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // WEBP_LOSSY exists only from API 30, so older releases use the deprecated WEBP
            // format.
            bitmap.compress(
                Bitmap.CompressFormat.WEBP_LOSSY,
                TRACK_ARTWORK_WEBP_QUALITY,
                output
            )
        } else {
            @Suppress("DEPRECATION")
            bitmap.compress(
                Bitmap.CompressFormat.WEBP,
                TRACK_ARTWORK_WEBP_QUALITY,
                output
            )
        }
    }
}

private fun ThumbnailCache.remember(songId: String, file: File): String {
    val path = file.absolutePath
    // Locking keeps concurrent fetches from changing the map at the same time.
    synchronized(memoryCache) {
        memoryCache[songId] = path
    }
    return path
}
