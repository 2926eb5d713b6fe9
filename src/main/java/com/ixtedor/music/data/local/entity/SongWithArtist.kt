package com.ixtedor.music.data.local.entity

import androidx.room.Embedded
import androidx.room.Relation
import com.ixtedor.music.domain.model.Song

/**
 * Room fills artist by matching song.artistId to ArtistEntity.id, and leaves it null when no such
 * artist row exists.
 */
data class SongWithArtist(
    @Embedded
    val song: SongEntity,
    @Relation(
        parentColumn = "artistId",
        entityColumn = "id"
    )
    val artist: ArtistEntity?
) {
    fun toDomain(): Song {
        // A null artist falls back to "Unknown Artist"; lyricsPath, fileSize, downloadedAt and
        // viewCount are not carried into Song.
        return Song(
            id = song.id,
            playlistId = song.playlistId,
            title = song.title,
            artistName = artist?.name ?: "Unknown Artist",
            duration = song.duration,
            filePath = song.filePath,
            thumbnailPath = song.thumbnailPath,
            isFavorite = song.isFavorite,
            downloadStatus = song.downloadStatus,
            downloadProgress = song.downloadProgress
        )
    }
}
