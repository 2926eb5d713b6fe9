/*
 * Stores listening records and derives statistics from them: recent rows, date ranges, totals and
 * top-50 rankings that join songs and artists. getTotalListeningTime is null rather than 0 on an
 * empty table. getTotalUniqueSongs counts distinct songId values.
 */
package com.ixtedor.music.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixtedor.music.data.local.entity.ListeningHistoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ListeningHistoryDao {
    /**
     * Emits only the newest 100 rows. Older history stays stored but is not emitted.
     */
    @Query("SELECT * FROM listening_history ORDER BY listenedAt DESC LIMIT 100")
    fun getRecentListeningHistory(): Flow<List<ListeningHistoryEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertListeningRecord(record: ListeningHistoryEntity)

    /**
     * BETWEEN includes both endpoints, so a record at exactly startTime or endTime is returned.
     */
    @Query("SELECT * FROM listening_history WHERE listenedAt BETWEEN :startTime AND :endTime ORDER BY listenedAt DESC")
    fun getHistoryByDateRange(startTime: Long, endTime: Long): Flow<List<ListeningHistoryEntity>>

    // Get total listening time
    @Query("SELECT SUM(duration) FROM listening_history")
    suspend fun getTotalListeningTime(): Long?

    // Get total unique songs played
    @Query("SELECT COUNT(DISTINCT songId) FROM listening_history")
    suspend fun getTotalUniqueSongs(): Int

    // Get top played songs
    @Query("""
        SELECT
            h.songId AS songId,
            s.title AS songTitle,
            s.artistId AS artistId,
            COALESCE(a.name, s.artistId, 'Unknown Artist') AS artist,
            COUNT(*) as playCount,
            SUM(h.duration) as totalDuration
        FROM listening_history h
        INNER JOIN songs s ON h.songId = s.id
        LEFT JOIN artists a ON s.artistId = a.id
        GROUP BY h.songId, s.title, s.artistId, a.name
        ORDER BY playCount DESC
        LIMIT 50
    """)
    /**
     * The INNER JOIN drops history rows whose song no longer exists. The artist label falls back
     * to the raw artistId when no artists row matches, then to 'Unknown Artist'. For example, a
     * song with artistId x and no artist row is reported under x.
     */
    suspend fun getTopSongs(): List<TopSongStats>

    // Get top artists
    @Query("""
        SELECT
            COALESCE(a.name, s.artistId, 'Unknown Artist') AS artist,
            COUNT(*) as playCount,
            SUM(h.duration) as totalDuration
        FROM listening_history h
        INNER JOIN songs s ON h.songId = s.id
        LEFT JOIN artists a ON s.artistId = a.id
        GROUP BY COALESCE(a.name, s.artistId, 'Unknown Artist')
        ORDER BY playCount DESC
        LIMIT 50
    """)
    /**
     * Groups on the same fallback label used in the select. Two artist ids whose rows carry the
     * same name therefore merge into one entry, with their play counts and durations summed.
     */
    suspend fun getTopArtists(): List<TopArtistStats>

    // Clear all history
    @Transaction
    @Query("DELETE FROM listening_history")
    suspend fun clearAllHistory()
}
