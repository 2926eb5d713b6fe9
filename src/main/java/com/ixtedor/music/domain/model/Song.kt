package com.ixtedor.music.domain.model

/**
 * Represents a song together with its download state.
 */
data class Song(
    val id: String,
    val playlistId: String?,
    val title: String,
    val artist: String,
    val duration: Long,
    val filePath: String,
    val thumbnailPath: String?,
    val lyricsPath: String? = null,
    val isFavorite: Boolean = false,
    val downloadStatus: DownloadStatus = DownloadStatus.COMPLETED,
    val downloadProgress: Float = 1.0f,
    val fileSize: Long? = null,
    val downloadedAt: Long? = null,
    val viewCount: Long? = null,
    val isRadio: Boolean = false
)
