/*
 * Immutable artist value with an optional thumbnail path and a song count that defaults to zero.
 */
package com.ixtedor.music.domain.model

data class Artist(
    val id: String,
    val name: String,
    val thumbnailPath: String? = null,
    val songCount: Int = 0,
)
