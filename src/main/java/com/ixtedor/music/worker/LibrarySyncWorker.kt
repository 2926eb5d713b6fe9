/*
 * Runs as a Hilt-injected WorkManager coroutine job on the IO dispatcher, for a user id passed in
 * its input data. It first checks whether the session allows sync, then restores the library and
 * sends every pending song to the download manager as one batch. A missing user id fails the work,
 * a sync the session forbids reports success, and any exception during restore or queueing asks
 * WorkManager to retry.
 */
package com.ixtedor.music.worker

import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.ixtedor.music.data.download.DownloadManager
import com.ixtedor.music.data.local.dao.SongDao
import com.ixtedor.music.data.repository.sync.CloudSyncRepository
import com.ixtedor.music.data.session.UserSessionManager
import com.ixtedor.music.domain.model.DownloadMetadata
import com.ixtedor.music.domain.model.DownloadRequest
import com.ixtedor.music.domain.model.DownloadType
import com.ixtedor.music.util.ComprehensiveLogger

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Library sync worker.
 * 
 * 1. Restores the library from the cloud.
 * 2. Identifies songs that are missing their local files (after restore).
 * 3. Automatically queues them for download.
 */
@HiltWorker
class LibrarySyncWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted params: WorkerParameters,
    private val cloudSyncRepository: CloudSyncRepository,
    private val songDao: SongDao,
    private val downloadManager: DownloadManager,
    private val userSessionManager: UserSessionManager
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // The caller must supply the id under KEY_USER_ID; without it the job fails for good
        // instead of retrying.
        val userId = inputData.getString(KEY_USER_ID) ?: return@withContext Result.failure()

        // Skip the sync when the session does not allow it
        if (!userSessionManager.isSyncAllowed.value) {
            ComprehensiveLogger.w("LibrarySyncWorker", "Skipping library sync - Sync not allowed (Premium: ${userSessionManager.isPremium.value})")
            // Returning success instead of retry keeps WorkManager from rescheduling a run that
            // the session currently forbids.
            return@withContext Result.success()
        }

        try {
            ComprehensiveLogger.i("LibrarySyncWorker", "Starting library sync for user: $userId")

            // 1. Restore library from cloud
            cloudSyncRepository.performFullRestore(userId)

            // 2. Find songs that need to be downloaded (PENDING)
            val pendingSongs = songDao.getPendingSongs()
            
            if (pendingSongs.isNotEmpty()) {
                ComprehensiveLogger.i("LibrarySyncWorker", "Found ${pendingSongs.size} missing files. Auto-queuing downloads.")
                
                // Each request reuses the song id as its id and builds its URL from that id; a
                // missing artist becomes "Unknown", and title, thumbnail path and duration are
                // copied from the song row.
                val requests = pendingSongs.map { songWithArtist ->
                    DownloadRequest(
                        id = songWithArtist.song.id,
                        url = "https://youtube.com/watch?v=${songWithArtist.song.id}",
                        type = DownloadType.SINGLE,
                        metadata = DownloadMetadata(
                            title = songWithArtist.song.title,
                            artist = songWithArtist.artist?.name ?: "Unknown",
                            thumbnailUrl = songWithArtist.song.thumbnailPath,
                            duration = songWithArtist.song.duration
                        )
                    )
                }
                
                // Enqueue all at once
                downloadManager.enqueue(requests)
            } else {
                ComprehensiveLogger.i("LibrarySyncWorker", "Library restored. No missing files found.")
            }

            Result.success()
        } catch (e: Exception) {
            ComprehensiveLogger.e("LibrarySyncWorker", "Sync failed", e)
            // Retry makes WorkManager run the whole job again later, so the restore is repeated
            // from the start.
            Result.retry()
        }
    }

    companion object {
        /**
         * Input-data key under which whoever enqueues the job supplies the user id read in doWork.
         */
        const val KEY_USER_ID = "user_id"
    }
}
