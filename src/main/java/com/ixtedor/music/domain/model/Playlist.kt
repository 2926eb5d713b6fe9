/*
 * Immutable value holding one playlist's identity, link, optional thumbnail and size.
 */
package com.ixtedor.music.domain.model

data class Playlist(
    val id: String,
    val title: String,
    val url: String,
    val thumbnailPath: String?,
    val itemCount: Int
)
