/*
 * Room row for one playlist, keyed by a string id. The title index serves queries that filter or
 * sort by title.
 */
package com.ixtedor.music.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "playlists", indices = [Index("title")])
data class PlaylistEntity(
    @PrimaryKey
    val id: String,
    val title: String,
    val url: String,
    val thumbnailPath: String?
)
