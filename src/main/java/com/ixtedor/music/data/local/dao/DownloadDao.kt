/*
 * Queries and updates download jobs keyed by id. Every query that filters on activity treats the
 * same four states as active: PENDING, PREPARING, DOWNLOADING and MERGING. The state literals in
 * the SQL must match the text stored in the state column. Flow methods re-emit when the downloads
 * table changes, while suspend methods read or write once.
 */
package com.ixtedor.music.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixtedor.music.data.local.entity.DownloadEntity
import com.ixtedor.music.domain.model.DownloadStats
import kotlinx.coroutines.flow.Flow

@Dao
interface DownloadDao {
    @Query("SELECT * FROM downloads ORDER BY createdAt DESC")
    fun getAllDownloads(): Flow<List<DownloadEntity>>

    /**
     * Sorted oldest first by createdAt, so the queue is served in arrival order.
     */
    @Query("SELECT * FROM downloads WHERE state IN ('PENDING', 'PREPARING', 'DOWNLOADING', 'MERGING') ORDER BY createdAt ASC")
    fun getActiveDownloads(): Flow<List<DownloadEntity>>

    /**
     * Returns the same queue capped at limit rows. In SQLite, a negative limit means no cap, and 0
     * returns nothing.
     */
    @Query("SELECT * FROM downloads WHERE state IN ('PENDING', 'PREPARING', 'DOWNLOADING', 'MERGING') ORDER BY createdAt ASC LIMIT :limit")
    fun getActiveDownloadsBatch(limit: Int): Flow<List<DownloadEntity>>

    /**
     * Room expands the list into the IN clause, and an empty list matches no rows.
     */
    @Query("SELECT * FROM downloads WHERE state IN (:states)")
    suspend fun getDownloadsByStates(states: List<String>): List<DownloadEntity>

    /**
     * Emits null when no row has this id, including after that row is deleted.
     */
    @Query("SELECT * FROM downloads WHERE id = :id")
    fun getDownload(id: String): Flow<DownloadEntity?>

    @Query("SELECT * FROM downloads WHERE id = :id")
    suspend fun getDownloadSync(id: String): DownloadEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(download: DownloadEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(downloads: List<DownloadEntity>)

    /**
     * Updates match on the primary key, so an entity with no stored row changes nothing.
     */
    @Update
    suspend fun update(download: DownloadEntity)

    @Update
    suspend fun updateAll(downloads: List<DownloadEntity>)

    @Query("DELETE FROM downloads WHERE id = :id")
    suspend fun deleteById(id: String)

    @Query("DELETE FROM downloads WHERE state = 'COMPLETED'")
    suspend fun clearCompleted()

    @Query("DELETE FROM downloads WHERE state = 'FAILED'")
    suspend fun clearFailed()

    /**
     * Puts every active row back in the queue (PENDING, progress 0) and returns how many rows changed.
     * strftime('%s') gives whole seconds, so times 1000 yields milliseconds with a zero remainder,
     * e.g. 1000 becomes 1000000.
     */
    @Query("UPDATE downloads SET state = 'PENDING', progress = 0, updatedAt = (strftime('%s', 'now') * 1000) WHERE state IN ('PENDING', 'PREPARING', 'DOWNLOADING', 'MERGING')")
    suspend fun resetActiveDownloads(): Int

    /**
     * Returns every completed download regardless of age, plus any row in another state updated
     * after timestamp.
     */
    @Query("SELECT * FROM downloads WHERE state = 'COMPLETED' OR updatedAt > :timestamp")
    fun observeRecentDownloads(timestamp: Long): Flow<List<DownloadEntity>>

    /**
     * completed filters on createdAt, not updatedAt. On an empty table every SUM is NULL rather
     * than 0.
     */
    @Query("SELECT SUM(CASE WHEN state IN ('PENDING', 'PREPARING', 'DOWNLOADING', 'MERGING') THEN 1 ELSE 0 END) as total, SUM(CASE WHEN state = 'DOWNLOADING' THEN 1 ELSE 0 END) as downloading, SUM(CASE WHEN state = 'PENDING' THEN 1 ELSE 0 END) as queued, SUM(CASE WHEN state = 'FAILED' THEN 1 ELSE 0 END) as failed, SUM(CASE WHEN state = 'COMPLETED' AND createdAt > :timestamp THEN 1 ELSE 0 END) as completed FROM downloads")
    fun getDownloadStats(timestamp: Long): Flow<DownloadStats>

    /**
     * Returns only those of the given ids that already have rows, in no fixed order. The ids
     * missing from the result are the ones not stored yet.
     */
    @Query("SELECT id FROM downloads WHERE id IN (:ids)")
    suspend fun getExistingIds(ids: List<String>): List<String>
}
