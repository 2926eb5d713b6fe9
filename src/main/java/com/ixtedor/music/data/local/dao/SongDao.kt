/*
 * Serves songs mostly as SongWithArtist, read under @Transaction so that all rows Room loads for
 * it come from one consistent state. Writes take plain SongEntity rows. Many lists come both as a
 * Flow and as a PagingSource, ordered by title, and Room invalidates both when the tables change.
 * The paged searches match the query as a substring of title or artistId with SQLite LIKE, which
 * ignores ASCII case and treats % and _ in the query as wildcards. getSongsByArtist resolves an
 * exact artist name to ids first, then sorts by id text descending. getRecentlyPlayedSongs groups
 * the history join per song and orders by the latest listenedAt.
 */
package com.ixtedor.music.data.local.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixtedor.music.data.local.entity.SongEntity
import com.ixtedor.music.data.local.entity.SongWithArtist
import kotlinx.coroutines.flow.Flow

@Dao
interface SongDao {
    // Return SongWithArtist to include artist name resolved from join

    @Transaction
    @Query("SELECT * FROM songs ORDER BY title ASC")
    fun getAllSongs(): Flow<List<SongWithArtist>>

    // Paginated query for large datasets
    @Transaction
    @Query("SELECT * FROM songs ORDER BY title ASC")
    fun getAllSongsPaged(): PagingSource<Int, SongWithArtist>

    /**
     * Requires an exact playlistId match, so songs with a NULL playlistId never appear here.
     */
    @Transaction
    @Query("SELECT * FROM songs WHERE playlistId = :playlistId ORDER BY title ASC")
    fun getSongsForPlaylist(playlistId: String): Flow<List<SongWithArtist>>

    // Paginated version for playlists
    @Transaction
    @Query("SELECT * FROM songs WHERE playlistId = :playlistId ORDER BY title ASC")
    fun getSongsForPlaylistPaged(playlistId: String): PagingSource<Int, SongWithArtist>

    /**
     * Room stores the Boolean isFavorite as 1 or 0, which is why the query compares against the
     * literal 1.
     */
    @Transaction
    @Query("SELECT * FROM songs WHERE isFavorite = 1 ORDER BY title ASC")
    fun getFavoriteSongs(): Flow<List<SongWithArtist>>

    // Paginated favorites
    @Transaction
    @Query("SELECT * FROM songs WHERE isFavorite = 1 ORDER BY title ASC")
    fun getFavoriteSongsPaged(): PagingSource<Int, SongWithArtist>

    /**
     * Returns null when no song has this id.
     */
    @Transaction
    @Query("SELECT * FROM songs WHERE id = :id LIMIT 1")
    suspend fun getSongById(id: String): SongWithArtist?

    // Paginated search
    @Transaction
    @Query("SELECT * FROM songs WHERE title LIKE '%' || :query || '%' OR artistId LIKE '%' || :query || '%' ORDER BY title ASC")
    fun searchSongsPaged(query: String): PagingSource<Int, SongWithArtist>

    // Paginated playlist search
    @Transaction
    @Query("SELECT * FROM songs WHERE playlistId = :playlistId AND (title LIKE '%' || :query || '%' OR artistId LIKE '%' || :query || '%') ORDER BY title ASC")
    fun searchSongsInPlaylistPaged(playlistId: String, query: String): PagingSource<Int, SongWithArtist>

    /**
     * Returns the plain entity without its artist, for callers that need a SongEntity to pass to
     * updateSong or deleteSong.
     */
    @Query("SELECT * FROM songs WHERE id = :id LIMIT 1")
    suspend fun getSongEntityById(id: String): SongEntity?

    @Transaction
    @Query("SELECT * FROM songs WHERE artistId IN (SELECT id FROM artists WHERE name = :artistName) ORDER BY id DESC LIMIT :limit")
    fun getSongsByArtist(artistName: String, limit: Int): Flow<List<SongWithArtist>>

    /**
     * Returns ids only, in no fixed order.
     */
    @Query("SELECT id FROM songs")
    suspend fun getAllSongIds(): List<String>

    /**
     * REPLACE overwrites every column of an existing song that has the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSong(song: SongEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSongs(songs: List<SongEntity>)

    @Update
    suspend fun updateSong(song: SongEntity)

    @Update
    suspend fun updateSongs(songs: List<SongEntity>)

    @Delete
    suspend fun deleteSong(song: SongEntity)

    @Delete
    suspend fun deleteSongs(songs: List<SongEntity>)

    @Query("DELETE FROM songs")
    suspend fun deleteAllSongs()

    /**
     * Deletes the song rows themselves, not just their link to the playlist.
     */
    @Query("DELETE FROM songs WHERE playlistId = :playlistId")
    suspend fun deleteSongsByPlaylistId(playlistId: String)


    /**
     * Changes only isFavorite. An unknown songId updates nothing.
     */
    @Query("UPDATE songs SET isFavorite = :isFavorite WHERE id = :songId")
    suspend fun updateFavoriteStatus(songId: String, isFavorite: Boolean)

    /**
     * Results follow the table's order, not the order of ids. Passing the same id twice still
     * yields that song once.
     */
    @Transaction
    @Query("SELECT * FROM songs WHERE id IN (:ids)")
    fun getSongsByIds(ids: List<String>): Flow<List<SongWithArtist>>

    /**
     * Compares downloadStatus with the enum names written by Converters. It covers the same four
     * in-progress states as the active download queries.
     */
    @Transaction
    @Query("SELECT * FROM songs WHERE downloadStatus IN ('PENDING', 'PREPARING', 'DOWNLOADING', 'MERGING')")
    suspend fun getPendingSongs(): List<SongWithArtist>

    @Query("SELECT COUNT(*) FROM songs")
    fun getSongCount(): Flow<Int>

    @Query("SELECT COUNT(*) FROM songs WHERE isFavorite = 1")
    fun getFavoriteSongCount(): Flow<Int>

    /**
     * Uses the same WHERE clause as getPendingSongs, so the count equals the size of that list.
     */
    @Query("SELECT COUNT(*) FROM songs WHERE downloadStatus IN ('PENDING', 'PREPARING', 'DOWNLOADING', 'MERGING')")
    fun getPendingSongCount(): Flow<Int>

    // Get recently played songs: the last played first, then songs never played
    @Transaction
    @Query("SELECT s.* FROM songs s LEFT JOIN listening_history h ON s.id = h.songId GROUP BY s.id ORDER BY MAX(h.listenedAt) DESC, s.id DESC LIMIT :limit")
    fun getRecentlyPlayedSongs(limit: Int): Flow<List<SongWithArtist>>

    // Get most played songs - Using listening_history table for tracking
    @Transaction
    @Query("""
        SELECT s.*, COUNT(h.id) as playCount
        FROM songs s
        LEFT JOIN listening_history h ON s.id = h.songId
        GROUP BY s.id
        ORDER BY playCount DESC
        LIMIT :limit
    """)
    /**
     * The LEFT JOIN keeps unplayed songs, and COUNT(h.id) skips their NULL history ids. Unplayed
     * songs therefore get 0 and rank after every played song.
     */
    fun getMostPlayedSongs(limit: Int): Flow<List<SongWithArtist>>

}
