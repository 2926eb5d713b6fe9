/*
 * Caches search results as JSON text per query string, with a timestamp used for expiry.
 */
package com.ixtedor.music.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixtedor.music.data.local.entity.SearchCacheEntity

@Dao
interface SearchCacheDao {
    /**
     * An exact, case-sensitive match on the query string.
     */
    @Query("SELECT * FROM search_cache WHERE `query` = :query LIMIT 1")
    suspend fun getCache(query: String): SearchCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCache(entry: SearchCacheEntity)

    /**
     * Deletes rows strictly older than timestamp, so a row written at exactly that time is kept.
     */
    @Query("DELETE FROM search_cache WHERE timestamp < :timestamp")
    suspend fun deleteOldCache(timestamp: Long)

    @Query("DELETE FROM search_cache")
    suspend fun clearAll()
}
