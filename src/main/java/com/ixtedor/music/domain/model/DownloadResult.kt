package com.ixtedor.music.domain.model

/**
 * Result model for download operations
 */
data class DownloadResult(
    val files: List<String>,
    val lyricsFile: String? = null,
    val thumbnailFile: String? = null,
    val title: String? = null,
    val artist: String? = null,
    val thumbnailUrl: String? = null
)
