package com.ixtedor.music.data.local.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A playlist with the ids of its songs (songs.playlistId), whose number is the playlist's song count.
 */
data class PlaylistWithCount(
    @Embedded
    val playlist: PlaylistEntity,
    @Relation(parentColumn = "id", entityColumn = "playlistId", entity = SongEntity::class, projection = ["id"])
    val songIds: List<String>
) {
    val songCount: Int get() = songIds.size

    fun toDomain() = playlist.toDomain(songCount)
}
