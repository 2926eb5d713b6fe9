/*
 * Optional details carried by a DownloadRequest; each field is nullable and defaults to null.
 */
package com.ixtedor.music.domain.model

data class DownloadMetadata(
    val title: String? = null,
    val artist: String? = null,
    val album: String? = null,
    val thumbnailUrl: String? = null,
    val duration: Long? = null,
    val viewCount: Long? = null,
    val playlistId: String? = null
)
