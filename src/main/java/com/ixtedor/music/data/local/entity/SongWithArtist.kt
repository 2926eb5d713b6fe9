/*
 * Pairs a stored song row with the artist row whose id equals the song's artistId, as Room loads
 * them together, and flattens the pair into the domain Song.
 */
package com.ixtedor.music.data.local.entity

import androidx.room.Embedded
import androidx.room.Relation
import com.ixtedor.music.domain.model.Song

data class SongWithArtist(
    @Embedded
    val song: SongEntity,
    @Relation(
        parentColumn = "artistId",
        entityColumn = "id"
    )
    val artist: ArtistEntity?
) {
    /**
     * Copies every song column unchanged but replaces artistId with the artist's name, so the
     * domain Song holds a display name rather than a key.
     */
    fun toDomain(): Song {
        // A null artist falls back to "Unknown Artist".
        return Song(
            id = song.id,
            playlistId = song.playlistId,
            title = song.title,
            artist = artist?.name ?: "Unknown Artist",
            duration = song.duration,
            filePath = song.filePath,
            thumbnailPath = song.thumbnailPath,
            lyricsPath = song.lyricsPath,
            isFavorite = song.isFavorite,
            downloadStatus = song.downloadStatus,
            downloadProgress = song.downloadProgress,
            fileSize = song.fileSize,
            downloadedAt = song.downloadedAt,
            viewCount = song.viewCount
        )
    }
}
