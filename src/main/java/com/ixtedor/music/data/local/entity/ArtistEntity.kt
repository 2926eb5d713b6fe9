/*
 * Room row in the artists table, keyed by string id; the thumbnail path is optional.
 */
package com.ixtedor.music.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "artists")
data class ArtistEntity(
    @PrimaryKey
    val id: String,
    val name: String,
    val thumbnailPath: String? = null
)
