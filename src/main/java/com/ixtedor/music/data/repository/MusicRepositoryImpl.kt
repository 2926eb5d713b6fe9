/*
 * Backs the domain music repository with Room DAOs. Reads convert entities to domain models, and
 * writes of a domain Song turn its artist name into an artist row. Reads come back as Flows,
 * one-shot suspend lookups, or Paging 3 streams built from DAO paging sources. A song belongs to a
 * playlist through a single playlistId column, so adding, removing and deleting playlists are
 * song-row updates followed by a fresh cover for the playlist. After the local write finishes,
 * mutations call the cloud sync repository through runIfPremium, and song deletion also removes
 * the song's files from disk.
 */
package com.ixtedor.music.data.repository

import android.content.Context
import android.util.Log
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map
import androidx.work.WorkManager
import com.ixtedor.music.data.local.dao.ArtistDao
import com.ixtedor.music.data.local.dao.PlaylistDao
import com.ixtedor.music.data.local.dao.SongDao
import com.ixtedor.music.data.local.entity.ArtistEntity
import com.ixtedor.music.data.local.entity.SongEntity
import com.ixtedor.music.data.local.entity.toDomain
import com.ixtedor.music.data.local.entity.toEntity
import com.ixtedor.music.data.repository.sync.CloudSyncRepository
import com.ixtedor.music.data.session.UserSessionManager
import com.ixtedor.music.domain.model.Artist
import com.ixtedor.music.domain.model.DownloadMetadata
import com.ixtedor.music.domain.model.DownloadResult
import com.ixtedor.music.domain.model.Playlist
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.repository.MusicRepository
import com.ixtedor.music.domain.repository.NotificationRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Real implementation of MusicRepository using Room database.
 */
class MusicRepositoryImpl @Inject constructor(
    internal val playlistDao: PlaylistDao,
    internal val songDao: SongDao,
    internal val artistDao: ArtistDao,
    private val workManager: WorkManager,
    @ApplicationContext internal val context: Context,
    internal val cloudSyncRepository: CloudSyncRepository,
    private val userSessionManager: UserSessionManager,
    internal val notificationRepository: NotificationRepository
) : MusicRepository {

    /**
     * Helper to run cloud actions only if a user is signed in and sync is allowed.
     */
    private suspend fun runIfPremium(action: suspend (String) -> Unit) {
        // Reads the current value of both session holders instead of waiting for a change. The
        // action runs inline in the caller's coroutine, so any exception it throws reaches the
        // calling method.
        val user = userSessionManager.currentUser.value
        val isSynced = userSessionManager.isSyncAllowed.value
        
        if (user != null && isSynced) {
            action(user.id)
        }
    }

    /**
     * Turns a domain Song, which names its artist as text, into a SongEntity that points to an
     * artistId, creating or patching the artist row on the way. insertSong, updateSong and
     * deleteSong all call it, so even a delete can create an artist row.
     */
    internal suspend fun toEntityWithArtist(song: Song): SongEntity {
        var artistEntity = artistDao.getArtistByName(song.artist)
        
        val artistId = if (artistEntity == null) {
            // A new artist gets a random UUID and takes its thumbnail from the first song seen for
            // it, which may be null.
            val newId = UUID.randomUUID().toString()
            artistDao.insertArtist(
                ArtistEntity(
                    id = newId,
                    name = song.artist,
                    thumbnailPath = song.thumbnailPath
                )
            )
            newId
        } else {
            // Update thumbnail if missing
            if (artistEntity.thumbnailPath.isNullOrEmpty() && !song.thumbnailPath.isNullOrEmpty()) {
                // Example: the artist has a thumbnail of null or "" and the song has "/x/t.jpg",
                // so the artist is updated. An artist that already has a non-empty thumbnail is
                // never overwritten here.
                artistDao.updateArtist(artistEntity.copy(thumbnailPath = song.thumbnailPath))
            }
            artistEntity.id
        }

        // Every other field is copied one to one; the song row stores only artistId, not the
        // artist name.
        return SongEntity(
            id = song.id,
            playlistId = song.playlistId,
            title = song.title,
            artistId = artistId,
            duration = song.duration,
            filePath = song.filePath,
            thumbnailPath = song.thumbnailPath,
            lyricsPath = song.lyricsPath,
            isFavorite = song.isFavorite,
            downloadStatus = song.downloadStatus,
            downloadProgress = song.downloadProgress,
            fileSize = song.fileSize,
            downloadedAt = song.downloadedAt,
            viewCount = song.viewCount
        )
    }

    /**
     * Each Flow read wraps a DAO Flow and maps every emitted list to domain models, so collectors
     * get a new mapped list each time the DAO emits.
     */
    override fun getAllPlaylists(): Flow<List<Playlist>> =
        playlistDao.getAllPlaylists().map { playlists -> playlists.map { it.toDomain() } }

    override fun getPlaylist(playlistId: String): Flow<Playlist?> =
        playlistDao.getPlaylist(playlistId).map { it?.toDomain() }

    override suspend fun getSong(songId: String): Song? =
        songDao.getSongById(songId)?.toDomain()

    override fun getSongsByIds(songIds: List<String>): Flow<List<Song>> =
        songDao.getSongsByIds(songIds).map { songs -> songs.map { it.toDomain() } }

    override fun getAllSongs(): Flow<List<Song>> =
        songDao.getAllSongs().map { songs -> songs.map { it.toDomain() } }

    override fun getSongsForPlaylist(playlistId: String): Flow<List<Song>> =
        songDao.getSongsForPlaylist(playlistId).map { songs -> songs.map { it.toDomain() } }

    override fun getFavoriteSongs(): Flow<List<Song>> =
        songDao.getFavoriteSongs().map { songs -> songs.map { it.toDomain() } }

    /**
     * Count Flows are passed through unchanged, since they need no entity conversion.
     */
    override fun getSongCount(): Flow<Int> =
        songDao.getSongCount()

    override fun getFavoriteSongCount(): Flow<Int> =
        songDao.getFavoriteSongCount()

    /**
     * A one-shot list, unlike the Flow from getPendingSongCount, so it does not update after the
     * call returns.
     */
    override suspend fun getPendingSongs(): List<Song> =
        songDao.getPendingSongs().map { it.toDomain() }

    override fun getPendingSongCount(): Flow<Int> =
        songDao.getPendingSongCount()

    override fun getRecentlyPlayedSongs(limit: Int): Flow<List<Song>> =
        songDao.getRecentlyPlayedSongs(limit).map { songs -> songs.map { it.toDomain() } }

    override fun getMostPlayedSongs(limit: Int): Flow<List<Song>> =
        songDao.getMostPlayedSongs(limit).map { songs -> songs.map { it.toDomain() } }

    override fun getArtists(): Flow<List<Artist>> =
        artistDao.getArtistsWithSongCount().map { artists -> artists.map { it.toDomain() } }

    /**
     * The artist is given as a name string and passed to the DAO as is, together with limit.
     */
    override fun getSongsByArtist(artist: String, limit: Int): Flow<List<Song>> =
        songDao.getSongsByArtist(artist, limit).map { songs -> songs.map { it.toDomain() } }

    // ==================== Paged Source ====================

    override fun getAllSongsPaged(): Flow<PagingData<Song>> =
        Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 5,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { songDao.getAllSongsPaged() }
        ).flow.map { pagingData -> pagingData.map { it.toDomain() } }

    /**
     * All five paged streams share one config: pages of 20 rows, the next page loaded when the
     * reader gets within 5 items of the loaded edge, and no placeholders, so the list only holds
     * items already loaded. The factory lambda builds a new PagingSource each time Paging asks for
     * one, which it does after the previous source is invalidated. Conversion to domain happens
     * item by item inside each PagingData.
     */
    override fun getSongsForPlaylistPaged(playlistId: String): Flow<PagingData<Song>> =
        Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 5,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { songDao.getSongsForPlaylistPaged(playlistId) }
        ).flow.map { pagingData -> pagingData.map { it.toDomain() } }

    override fun getFavoriteSongsPaged(): Flow<PagingData<Song>> =
        Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 5,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { songDao.getFavoriteSongsPaged() }
        ).flow.map { pagingData -> pagingData.map { it.toDomain() } }

    /**
     * The Pager captures query, so a new search text needs a new call and a new stream.
     */
    override fun searchSongsPaged(query: String): Flow<PagingData<Song>> =
        Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 5,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { songDao.searchSongsPaged(query) }
        ).flow.map { pagingData -> pagingData.map { it.toDomain() } }

    override fun searchSongsInPlaylistPaged(playlistId: String, query: String): Flow<PagingData<Song>> =
        Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 5,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { songDao.searchSongsInPlaylistPaged(playlistId, query) }
        ).flow.map { pagingData -> pagingData.map { it.toDomain() } }

    /**
     * Playlists need no artist resolution, so the domain model is converted directly.
     */
    override suspend fun insertPlaylist(playlist: Playlist) =
        playlistDao.insertPlaylist(playlist.toEntity())

    override suspend fun insertSong(song: Song) {
        val entity = toEntityWithArtist(song)
        songDao.insertSong(entity)
    }

    /**
     * Songs are inserted one at a time on the IO dispatcher, and each one gets its own artist
     * lookup. Several songs by a new artist therefore create the artist once: the first creates it
     * and the rest find it. An empty list does nothing.
     */
    override suspend fun insertSongs(songs: List<Song>) = withContext(Dispatchers.IO) {
        songs.forEach { insertSong(it) }
    }

    override suspend fun updateSong(song: Song) {
        val entity = toEntityWithArtist(song)
        songDao.updateSong(entity)
    }

    /**
     * Files go first, but deleteSongFiles logs its failures instead of throwing, so the row is
     * deleted even when a file could not be removed.
     */
    override suspend fun deleteSong(song: Song) {
        val entity = toEntityWithArtist(song)
        deleteSongFiles(entity)
        songDao.deleteSong(entity)
    }

    override suspend fun toggleFavorite(songId: String, isFavorite: Boolean) {
        // The local flag is written before any cloud call, so it stays saved even if the cloud
        // sync throws.
        songDao.updateFavoriteStatus(songId, isFavorite)

        // Sync to cloud (Premium only)
        runIfPremium { userId ->
            cloudSyncRepository.syncFavoritesToCloud(userId)
        }
    }

    /**
     * Removes playlists and then songs; artist rows and files on disk are left as they are.
     */
    override suspend fun clearAllData() {
        playlistDao.deleteAllPlaylists()
        songDao.deleteAllSongs()
    }

    // ========== Playlist Management ==========

    override suspend fun createPlaylist(name: String, initialSong: Song?): com.ixtedor.music.domain.model.Playlist {
        val playlistId = UUID.randomUUID().toString()
        // The new playlist's cover is the initial song's thumbnail, or null when there is no song
        // or it has no thumbnail.
        val thumbnail = initialSong?.thumbnailPath
        
        val playlist = com.ixtedor.music.domain.model.Playlist(
            playlistId,
            name,
            "",
            thumbnail,
            0
        )
        
        // The row must exist before addSongToPlaylist, because that method reads it back to settle
        // the cover.
        playlistDao.insertPlaylist(playlist.toEntity())
        
        // Mark song as in this playlist if provided
        if (initialSong != null) {
            // addSongToPlaylist runs its own cloud update, so with an initial song
            // updatePlaylistInCloud is called before createPlaylistCloud below.
            addSongToPlaylist(playlist.id, initialSong.id)
        }
        
        // Cloud Sync
        runIfPremium { userId ->
            createPlaylistCloud(playlist, userId)
        }
        
        return playlist
    }

    override suspend fun addSongToPlaylist(playlistId: String, songId: String) {
        // An unknown song id returns at once, with no playlist or cloud change.
        val songWithArtist = songDao.getSongById(songId) ?: return
        
        // Associate the song with this playlist
        val songEntity = songWithArtist.song
        // Overwriting playlistId moves the song out of whatever playlist held it before.
        val updatedSong = songEntity.copy(playlistId = playlistId)
        songDao.updateSong(updatedSong)
        
        // Update playlist cover if needed
        val playlistWithSongs = playlistDao.getPlaylist(playlistId).first()
        if (playlistWithSongs != null) {
            val playlist = playlistWithSongs.playlist
            
            // If playlist has no cover, use this song's thumbnail
            val newThumbnail = if (playlist.thumbnailPath.isNullOrEmpty() && !songEntity.thumbnailPath.isNullOrEmpty()) {
                songEntity.thumbnailPath
            } else {
                playlist.thumbnailPath
            }
            
            // The row is rewritten through insertPlaylist even when the thumbnail did not change.
            playlistDao.insertPlaylist(
                playlist.copy(
                    thumbnailPath = newThumbnail
                )
            )
        }
        
        // Cloud Sync
        runIfPremium { userId ->
             cloudSyncRepository.updatePlaylistInCloud(userId, playlistId)
        }
    }

    override suspend fun removeSongFromPlaylist(playlistId: String, songId: String) {
        // Detach the song from this playlist
        val songWithArtist = songDao.getSongById(songId) ?: return
        val songEntity = songWithArtist.song
        
        // Nothing happens unless the song currently belongs to this playlist; otherwise there is
        // no update and no cloud call.
        if (songEntity.playlistId == playlistId) {
            songDao.updateSong(songEntity.copy(playlistId = null))

            // Update playlist cover if needed
            val songsInPlaylist = songDao.getSongsForPlaylist(playlistId).first()
            val playlist = playlistDao.getPlaylist(playlistId).first()
            if (playlist != null) {
                val newThumbnail = songsInPlaylist.firstOrNull()?.song?.thumbnailPath
                playlistDao.insertPlaylist(
                    playlist.playlist.copy(
                        thumbnailPath = newThumbnail
                    )
                )
            }

             // Cloud Sync
            runIfPremium { userId ->
                cloudSyncRepository.updatePlaylistInCloud(userId, playlistId)
            }
        }
    }

    override suspend fun addSongsToPlaylist(playlistId: String, songIds: List<String>) {
        // An empty list returns before any database or cloud work.
        if (songIds.isEmpty()) return
        
        // The song updates run on IO and finish before the single cloud update below, which covers
        // the whole batch.
        withContext(Dispatchers.IO) {
            addSongsToPlaylistCore(songIds, playlistId)
        }
        
        // Cloud Sync
        runIfPremium { userId ->
            cloudSyncRepository.updatePlaylistInCloud(userId, playlistId)
        }
    }

    override suspend fun removeSongsFromPlaylist(playlistId: String, songIds: List<String>) {
        // Same order as addSongsToPlaylist: skip when empty, detach on IO, then one cloud update.
        if (songIds.isEmpty()) return
        
        withContext(Dispatchers.IO) {
            // Clear the association for songs that belong to this playlist
            removeSongsFromPlaylistBody(songIds, playlistId)
        }

        // Cloud Sync
        runIfPremium { userId ->
            cloudSyncRepository.updatePlaylistInCloud(userId, playlistId)
        }
    }

    override suspend fun processCompletedDownload(
        songId: String,
        downloadedFilePath: String,
        metadata: DownloadMetadata?,
        localThumbnailPath: String?,
        enrichedResult: DownloadResult?
    ): Result<Song> = withContext(Dispatchers.IO) {
        // Hands off on the IO dispatcher to the overload that takes the same values in another
        // order, and returns its Result.
        processCompletedDownload(downloadedFilePath, enrichedResult, metadata, songId, localThumbnailPath)
    }

    /**
     * Rename a playlist.
     */
    override suspend fun renamePlaylist(playlistId: String, newName: String): Result<Unit> {
        // A missing playlist gives a failure with "Playlist not found". The cloud call is inside
        // the try, so a cloud exception yields a failure even though the local rename is already
        // saved.
        return try {
            val playlistWithSongs = playlistDao.getPlaylist(playlistId).first()
            if (playlistWithSongs != null) {
                val updatedPlaylist = playlistWithSongs.playlist.copy(title = newName)
                playlistDao.insertPlaylist(updatedPlaylist)
                
                Log.d("MusicRepository", "Playlist renamed: $playlistId -> $newName")
                
                // Cloud Sync
                runIfPremium { userId ->
                    cloudSyncRepository.updatePlaylistInCloud(userId, playlistId)
                }
                
                Result.success(Unit)
            } else {
                Result.failure(Exception("Playlist not found"))
            }
        } catch (e: Exception) {
            Log.e("MusicRepository", "Failed to rename playlist", e)
            Result.failure(e)
        }
    }

    /**
     * Delete a playlist and optionally its songs.
     */
    override suspend fun deletePlaylist(playlistId: String, deleteSongs: Boolean): Result<Unit> {
        // Snapshots the playlist's songs first, then deletes or detaches each one, and only then
        // removes the playlist row, so songs are never left pointing at a deleted row partway
        // through.
        return try {
            // 1. Get all songs in this playlist
            val songs = songDao.getSongsForPlaylist(playlistId).first()
            
            // 2. Delete songs if requested
            if (deleteSongs && songs.isNotEmpty()) {
                // Each iteration re-reads the whole song table to decide whether the song is used
                // elsewhere.
                songs.forEach { songWithArtist ->
                    val song = songWithArtist.song
                    
                    // Check if song is in other playlists
                    val allSongs = songDao.getAllSongs().first()
                    // A match needs the same id with a non-null playlistId different from this
                    // playlist; a match keeps the row and detaches it, and no match deletes its
                    // files and row.
                    val isInOtherPlaylist = allSongs.any { 
                        val s = it.song
                        s.id == song.id && s.playlistId != playlistId && s.playlistId != null
                    }
                    
                    if (!isInOtherPlaylist) {
                        
                        // Delete physical file
                        deleteSongFiles(song)
                        
                        // Delete from database
                        songDao.deleteSong(song)
                        Log.d("MusicRepository", "Deleted song: ${song.id}")
                    } else {
                        // Remove playlist association
                        songDao.updateSong(song.copy(playlistId = null))
                        Log.d("MusicRepository", "Removed playlist association for song: ${song.id}")
                    }
                }
            } else if (!deleteSongs && songs.isNotEmpty()) {
                // Not deleting files, just dissociate from playlist
                songs.forEach { songWithArtist ->
                    songDao.updateSong(songWithArtist.song.copy(playlistId = null))
                }
            }
            
            // 3. Delete the playlist itself
            val playlistWithSongs = playlistDao.getPlaylist(playlistId).first()
            // A playlist already gone still returns success, but then no cloud delete is made.
            if (playlistWithSongs != null) {
                playlistDao.deletePlaylist(playlistWithSongs.playlist)

                Log.d("MusicRepository", "Playlist deleted: $playlistId")

                // Cloud Sync
                runIfPremium { userId ->
                    deletePlaylistCloud(playlistId, userId)
                }
            }
            
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("MusicRepository", "Failed to delete playlist", e)
            Result.failure(e)
        }
    }

    /**
     * Update playlist cover.
     */
    override suspend fun updatePlaylistCover(playlistId: String, thumbnailPath: String?): Result<Unit> {
        // Passing null clears the cover; a missing playlist returns a failure without touching the
        // cloud.
        return try {
            val playlistWithSongs = playlistDao.getPlaylist(playlistId).first()
            if (playlistWithSongs != null) {
                val updatedPlaylist = playlistWithSongs.playlist.copy(thumbnailPath = thumbnailPath)
                playlistDao.insertPlaylist(updatedPlaylist)
                
                Log.d("MusicRepository", "Playlist cover updated: $playlistId")
                
                 // Cloud Sync
                runIfPremium { userId ->
                    cloudSyncRepository.updatePlaylistInCloud(userId, playlistId)
                }
                
                Result.success(Unit)
            } else {
                Result.failure(Exception("Playlist not found"))
            }
        } catch (e: Exception) {
            Log.e("MusicRepository", "Failed to update playlist cover", e)
            Result.failure(e)
        }
    }

    /**
     * Helper to delete song-related files (audio and local thumbnail).
     */
    private fun deleteSongFiles(song: SongEntity) {
        // Delete audio file
        song.filePath?.let { path ->
            try {
                // The result of delete() is not checked, and exceptions are only logged, so
                // callers never learn that a file survived.
                val file = File(path)
                if (file.exists()) {
                    file.delete()
                    Log.d("MusicRepository", "Deleted audio file: $path")
                }
            } catch (e: Exception) {
                Log.w("MusicRepository", "Failed to delete audio file", e)
            }
        }
        
        // Delete thumbnail file IF it's a local file in our app's internal storage
        song.thumbnailPath?.let { path ->
            if (!path.startsWith("http") && !path.startsWith("content:")) {
                try {
                    val file = File(path)
                    // Ensure it's in our app's internal specific folder to avoid deleting user's personal files
                    if (file.exists() && file.absolutePath.contains(context.packageName)) {
                        file.delete()
                        Log.d("MusicRepository", "Deleted thumbnail file: $path")
                    }
                } catch (e: Exception) {
                    Log.w("MusicRepository", "Failed to delete thumbnail file", e)
                }
            }
        }
    }
    
    /**
     * Get all song IDs currently in the database.
     */
    override suspend fun getAllSongIds(): List<String> {
        // Returns a one-shot list straight from the DAO, with no domain conversion.
        return songDao.getAllSongIds()
    }

    override suspend fun repairArtistThumbnails() {
        // All repair work is the DAO's; nothing is recomputed here.
        artistDao.repairThumbnails()
    }
}
