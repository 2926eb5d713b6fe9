/*
 * Replaces remote thumbnail URLs stored on songs with locally cached file paths as a WorkManager
 * background job. The worker obtains the singleton song DAO and thumbnail cache through a Hilt
 * entry point and reads a single snapshot of all songs. It keeps those whose thumbnail path is an
 * http or https URL, up to a fixed batch size. It then downloads each through the cache and writes
 * the returned local path back through the DAO. Per-song problems are only counted, and the counts
 * become the job's output data.
 */
package com.ixtedor.music.worker

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.ixtedor.music.data.local.dao.SongDao
import com.ixtedor.music.util.ThumbnailCache

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

import kotlinx.coroutines.flow.first

class ThumbnailSyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Lets the worker, which is built without constructor injection, pull bindings from the
     * singleton component at run time.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ThumbnailSyncWorkerEntryPoint {
        fun songDao(): SongDao
        fun thumbnailCache(): ThumbnailCache
    }
    
    companion object {
        private const val TAG = "ThumbnailSyncWorker"
        const val WORK_NAME = "thumbnail_sync"
        
        /**
         * Songs past this cap keep their URL, so a later run would still select them.
         */
        private const val MAX_THUMBNAILS_PER_SYNC = 50
    }
    
    override suspend fun doWork(): Result {
        return try {
            Log.d(TAG, "Starting thumbnail sync...")
            
            val entryPoint = EntryPointAccessors.fromApplication(
                applicationContext,
                ThumbnailSyncWorkerEntryPoint::class.java
            )
            val songDao = entryPoint.songDao()
            val thumbnailCache = entryPoint.thumbnailCache()
            // first() takes one emission of the flow, so the run works on a fixed snapshot instead
            // of observing later changes.
            val allSongs = songDao.getAllSongs().first()
            
            // Songs still pointing at a remote URL; those without a thumbnail have nothing to fetch
            val songsNeedingThumbnails = allSongs.filter { songWithArtist ->
                val song = songWithArtist.song
                val thumbnailPath = song.thumbnailPath
                
                thumbnailPath != null && (
                thumbnailPath.startsWith("http://") || 
                thumbnailPath.startsWith("https://"))
            }.take(MAX_THUMBNAILS_PER_SYNC)
            
            if (songsNeedingThumbnails.isEmpty()) {
                Log.d(TAG, "No thumbnails to sync")
                return Result.success()
            }
            
            Log.d(TAG, "Found ${songsNeedingThumbnails.size} songs needing thumbnails")
            
            var successCount = 0
            var failureCount = 0
            
            songsNeedingThumbnails.forEach { songWithArtist ->
                val song = songWithArtist.song
                
                try {
                    // return@forEach skips just this song, acting like continue.
                    val thumbnailUrl = song.thumbnailPath ?: return@forEach
                    
                    if (thumbnailUrl.startsWith("http://") || thumbnailUrl.startsWith("https://")) {
                        val localPath = thumbnailCache.fetchAndCache(
                            thumbnailUrl,
                            song.id,
                            applicationContext
                        )
                        
                        if (localPath != null) {
                            // copy changes only the path, and the new local path no longer matches
                            // the URL filter.
                            songDao.updateSong(song.copy(thumbnailPath = localPath))
                            successCount++
                            Log.d(TAG, "Downloaded thumbnail for song: ${song.id}")
                        } else {
                            // A null result leaves the URL in place, so the song stays eligible.
                            failureCount++
                            Log.w(TAG, "Failed to download thumbnail for song: ${song.id}")
                        }
                    }
                } catch (e: Exception) {
                    // Catching here keeps one failing song from aborting the rest of the batch.
                    failureCount++
                    Log.e(TAG, "Error downloading thumbnail for song: ${song.id}", e)
                }
            }
            
            Log.d(TAG, "Thumbnail sync completed: $successCount successful, $failureCount failed")
            
            val outputData = workDataOf(
                "successCount" to successCount,
                "failureCount" to failureCount
            )
            
            Result.success(outputData)
        } catch (e: Exception) {
            Log.e(TAG, "Thumbnail sync failed", e)
            // Reached only for errors outside the per-song handler, such as the DAO read; failure
            // marks the work finished without retry.
            Result.failure()
        }
    }
}
