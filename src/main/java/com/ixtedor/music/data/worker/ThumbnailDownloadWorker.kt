/*
 * Downloads one song's thumbnail in the background and points the stored song, and sometimes its
 * artist, at the cached copy. Input data must carry both KEY_URL and KEY_SONG_ID, or the work
 * fails at once. The file is persisted before either row is written, so the rows only receive a
 * path returned by fetchAndPersist.
 */
package com.ixtedor.music.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.ixtedor.music.data.local.dao.ArtistDao
import com.ixtedor.music.data.local.dao.SongDao
import com.ixtedor.music.util.ThumbnailCache
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class ThumbnailDownloadWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val songDao: SongDao,
    private val artistDao: ArtistDao
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val url = inputData.getString(KEY_URL) ?: return Result.failure()
        val songId = inputData.getString(KEY_SONG_ID) ?: return Result.failure()

        return try {
            // A null path gives retry, so WorkManager reruns the job later, while missing inputs
            // or a missing song row end in failure and are not rerun.
            val path = ThumbnailCache.fetchAndPersist(url, songId, applicationContext)
                ?: return Result.retry()

            val entity = songDao.getSongEntityById(songId) ?: return Result.failure()
            songDao.updateSong(entity.copy(thumbnailPath = path))

            // Only replace an artist thumbnail that is missing or still a remote URL
            val artist = artistDao.getArtistById(entity.artistId)
            // When several songs share an artist, the first run whose path does not start with
            // http sets the artist image, and later runs leave it.
            if (artist != null && (artist.thumbnailPath.isNullOrEmpty() || artist.thumbnailPath.startsWith("http"))) {
                artistDao.updateArtist(artist.copy(thumbnailPath = path))
            }

            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }

    companion object {
        const val KEY_URL = "url"
        const val KEY_SONG_ID = "song_id"
    }
}
