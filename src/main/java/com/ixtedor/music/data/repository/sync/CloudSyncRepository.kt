package com.ixtedor.music.data.repository.sync

import android.util.Log
import com.ixtedor.music.data.local.dao.ArtistDao
import com.ixtedor.music.data.local.dao.PlaylistDao
import com.ixtedor.music.data.local.dao.SongDao
import com.ixtedor.music.domain.model.DownloadRequest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class CloudSyncRepository @Inject constructor(
    private val playlistDao: PlaylistDao,
    private val songDao: SongDao,
    private val artistDao: ArtistDao
) {
    private val TAG = "HuaweiCloudSync"

    /**
     * Not implemented for this flavor; only logs and returns the result of the log call.
     */
    suspend fun performFullSync(userId: String): Int = withContext(Dispatchers.IO) {
        Log.d(TAG, "Cloud Sync not implemented for Huawei flavor yet.")
    }

    /**
     * Not implemented for this flavor; only logs and returns an empty list.
     */
    suspend fun performFullRestore(userId: String): List<DownloadRequest> = withContext(Dispatchers.IO) {
        Log.d(TAG, "Cloud Restore not implemented for Huawei flavor yet.")
        return@withContext emptyList()
    }

    /**
     * Always false for this flavor; neither userId nor any stored state is read.
     */
    suspend fun hasCloudBackup(userId: String): Boolean = false

    /**
     * This and the other cloud-update methods below return immediately. No DAO or network call is
     * made, so local playlist and favorite changes never leave the device here.
     */
    suspend fun updatePlaylistInCloud(userId: String, playlistId: String) {
        // Not implemented
    }

    suspend fun syncFavoritesToCloud(userId: String) {
        // Not implemented
    }

    suspend fun deletePlaylistFromCloud(userId: String, playlistId: String) {
        // Not implemented
    }
}
