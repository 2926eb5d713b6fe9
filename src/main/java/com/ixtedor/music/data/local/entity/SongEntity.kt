/*
 * Room row for one song that points to its artist by artistId and optionally to a playlist; the
 * download fields default to a finished state (COMPLETED, progress 1.0).
 */
package com.ixtedor.music.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.ixtedor.music.domain.model.DownloadStatus

/**
 * artistId is indexed because SongWithArtist matches it against ArtistEntity.id.
 */
@Entity(
    tableName = "songs",
    indices = [Index("id"), Index("artistId")]
)
data class SongEntity(
    @PrimaryKey
    val id: String,
    val playlistId: String?,
    val title: String,
    val artistId: String,
    val duration: Long,
    val filePath: String,
    val thumbnailPath: String?,
    val lyricsPath: String? = null,
    val isFavorite: Boolean = false,
    val downloadStatus: DownloadStatus = DownloadStatus.COMPLETED,
    val downloadProgress: Float = 1.0f,
    val fileSize: Long? = null,
    val downloadedAt: Long? = null,
    val viewCount: Long? = null
)
