/*
 * Reads and writes the artists table, mostly by id. Its Flow queries re-emit whenever Room sees a
 * change in the tables they read. getArtistByName is an exact, case-sensitive match that returns a
 * single row. getArtistsWithSongCount counts each artist's songs with a correlated subquery,
 * giving 0 for an artist with none, and returns rows in no fixed order.
 */
package com.ixtedor.music.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixtedor.music.data.local.entity.ArtistEntity
import com.ixtedor.music.data.local.entity.ArtistWithSongCount
import kotlinx.coroutines.flow.Flow

@Dao
interface ArtistDao {
    @Query("SELECT * FROM artists ORDER BY name ASC")
    fun getAllArtists(): Flow<List<ArtistEntity>>

    @Query("SELECT * FROM artists WHERE id = :id")
    suspend fun getArtistById(id: String): ArtistEntity?

    @Query("SELECT * FROM artists WHERE name = :name")
    suspend fun getArtistByName(name: String): ArtistEntity?

    @Transaction
    @Query("SELECT artists.*, (SELECT COUNT(*) FROM songs WHERE songs.artistId = artists.id) AS songCount FROM artists")
    fun getArtistsWithSongCount(): Flow<List<ArtistWithSongCount>>

    /**
     * REPLACE deletes any row with the same id and then inserts the new one. A second insert with
     * an existing id therefore overwrites the name and thumbnail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArtist(artist: ArtistEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArtists(artists: List<ArtistEntity>)

    @Update
    suspend fun updateArtist(artist: ArtistEntity)

    /**
     * Fills each missing artist thumbnail from one of that artist's songs that has one. LIMIT 1
     * without ORDER BY picks any such song. Example: an artist with a NULL thumbnail and songs
     * with thumbnails x and NULL gets x. The EXISTS clause leaves artists with no such song
     * untouched.
     */
    @Query("""
        UPDATE artists 
        SET thumbnailPath = (
            SELECT thumbnailPath FROM songs 
            WHERE songs.artistId = artists.id 
            AND thumbnailPath IS NOT NULL 
            LIMIT 1
        ) 
        WHERE thumbnailPath IS NULL 
        AND EXISTS (
            SELECT 1 FROM songs 
            WHERE songs.artistId = artists.id 
            AND thumbnailPath IS NOT NULL
        )
    """)
    suspend fun repairThumbnails()

    @Query("DELETE FROM artists WHERE id = :id")
    suspend fun deleteArtist(id: String)

    @Query("DELETE FROM artists")
    suspend fun deleteAllArtists()
}
