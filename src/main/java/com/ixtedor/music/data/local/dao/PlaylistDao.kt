/*
 * Reads playlists as PlaylistWithCount and writes plain PlaylistEntity rows. The read Flows
 * re-emit when the tables they depend on change.
 */
package com.ixtedor.music.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixtedor.music.data.local.entity.PlaylistEntity
import com.ixtedor.music.data.local.entity.PlaylistWithCount
import kotlinx.coroutines.flow.Flow

@Dao
interface PlaylistDao {
    @Transaction
    @Query("SELECT * FROM playlists")
    fun getAllPlaylists(): Flow<List<PlaylistWithCount>>

    /**
     * Emits null while no playlist has this id.
     */
    @Transaction
    @Query("SELECT * FROM playlists WHERE id = :id")
    fun getPlaylist(id: String): Flow<PlaylistWithCount?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPlaylist(playlist: PlaylistEntity)

    @Update
    suspend fun updatePlaylist(playlist: PlaylistEntity)

    @Delete
    suspend fun deletePlaylist(playlist: PlaylistEntity)

    @Query("DELETE FROM playlists")
    suspend fun deleteAllPlaylists()
}
