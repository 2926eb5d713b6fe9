/*
 * Declares the song library and playlist store that the rest of the app works against. Reads come
 * back as Flow streams of whole lists, counts or PagingData pages, while one-off lookups and all
 * writes are suspend functions. The playlist methods address songs and playlists by their string
 * ids.
 */
package com.ixtedor.music.domain.repository

import androidx.paging.PagingData
import com.ixtedor.music.domain.model.Artist
import com.ixtedor.music.domain.model.DownloadMetadata
import com.ixtedor.music.domain.model.DownloadResult
import com.ixtedor.music.domain.model.Playlist
import com.ixtedor.music.domain.model.Song
import kotlinx.coroutines.flow.Flow

interface MusicRepository {
    fun getAllSongs(): Flow<List<Song>>
    fun getAllSongsPaged(): Flow<PagingData<Song>>
    fun searchSongsPaged(query: String): Flow<PagingData<Song>>
    /**
     * Returns a nullable Song once, rather than a stream like the Flow-based getters around it.
     */
    suspend fun getSong(songId: String): Song?
    fun getSongsByIds(songIds: List<String>): Flow<List<Song>>
    suspend fun insertSong(song: Song)
    suspend fun insertSongs(songs: List<Song>)
    suspend fun deleteSong(song: Song)
    suspend fun updateSong(song: Song)
    /**
     * The caller passes the new favorite value explicitly.
     */
    suspend fun toggleFavorite(songId: String, isFavorite: Boolean)
    fun getSongCount(): Flow<Int>
    suspend fun getAllSongIds(): List<String>
    fun getFavoriteSongs(): Flow<List<Song>>
    fun getFavoriteSongsPaged(): Flow<PagingData<Song>>
    fun getFavoriteSongCount(): Flow<Int>
    
    suspend fun getPendingSongs(): List<Song>
    fun getPendingSongCount(): Flow<Int>
    /**
     * Only the song id and downloaded file path are required; metadata, local thumbnail path and
     * enriched result default to null, and the outcome comes back as Result<Song>.
     */
    suspend fun processCompletedDownload(songId: String, downloadedFilePath: String, metadata: DownloadMetadata? = null, localThumbnailPath: String? = null, enrichedResult: DownloadResult? = null): Result<Song>
    fun getArtists(): Flow<List<Artist>>
    fun getSongsByArtist(artist: String, limit: Int): Flow<List<Song>>
    fun getMostPlayedSongs(limit: Int): Flow<List<Song>>
    fun getRecentlyPlayedSongs(limit: Int): Flow<List<Song>>
    suspend fun repairArtistThumbnails()
    suspend fun clearAllData()

    // Playlists
    suspend fun insertPlaylist(playlist: Playlist)
    fun getAllPlaylists(): Flow<List<Playlist>>
    fun getPlaylist(playlistId: String): Flow<Playlist?>
    fun getSongsForPlaylist(playlistId: String): Flow<List<Song>>
    fun getSongsForPlaylistPaged(playlistId: String): Flow<PagingData<Song>>
    fun searchSongsInPlaylistPaged(playlistId: String, query: String): Flow<PagingData<Song>>
    suspend fun addSongToPlaylist(playlistId: String, songId: String)
    suspend fun addSongsToPlaylist(playlistId: String, songIds: List<String>)
    suspend fun removeSongFromPlaylist(playlistId: String, songId: String)
    suspend fun removeSongsFromPlaylist(playlistId: String, songIds: List<String>)
    suspend fun deletePlaylist(playlistId: String, deleteSongs: Boolean): Result<Unit>
    /**
     * Unlike the rename and cover updates, this returns the Playlist itself rather than a Result;
     * initialSong may be omitted.
     */
    suspend fun createPlaylist(name: String, initialSong: Song? = null): Playlist
    /**
     * Accepts null as thumbnailPath.
     */
    suspend fun updatePlaylistCover(playlistId: String, thumbnailPath: String?): Result<Unit>
    suspend fun renamePlaylist(playlistId: String, newName: String): Result<Unit>
}
