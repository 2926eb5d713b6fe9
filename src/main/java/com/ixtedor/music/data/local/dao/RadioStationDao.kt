/*
 * Keeps favorite radio stations keyed by station id, with one row per station.
 */
package com.ixtedor.music.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixtedor.music.data.local.entity.RadioStationEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface RadioStationDao {
    /**
     * Sorted by id, not by name.
     */
    @Query("SELECT * FROM radio_favorites ORDER BY id ASC")
    fun getAllFavorites(): Flow<List<RadioStationEntity>>

    @Query("SELECT * FROM radio_favorites WHERE id = :id LIMIT 1")
    suspend fun getFavoriteById(id: String): RadioStationEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavorite(station: RadioStationEntity)

    /**
     * Matches on the primary key, so only the id of the passed station matters.
     */
    @Delete
    suspend fun deleteFavorite(station: RadioStationEntity)

    /**
     * EXISTS yields 0 or 1, which Room maps to Boolean. The Flow re-emits whenever favorites
     * change.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM radio_favorites WHERE id = :id)")
    fun isFavorite(id: String): Flow<Boolean>
}
