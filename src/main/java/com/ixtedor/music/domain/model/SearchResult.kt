/*
 * Immutable value for one search hit, tagged by ResultType; view count and playlist title default
 * to null when not supplied.
 */
package com.ixtedor.music.domain.model

data class SearchResult(
    val id: String,
    val title: String,
    val artist: String,
    val thumbnailUrl: String?,
    val duration: Long,
    val sourceUrl: String,
    val type: ResultType,
    val viewCount: Long? = null,
    val playlistTitle: String? = null
)
