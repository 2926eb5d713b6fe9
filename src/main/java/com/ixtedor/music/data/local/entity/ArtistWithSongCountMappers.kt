/*
 * Builds a domain Artist from the embedded artist row plus its queried song count.
 */
package com.ixtedor.music.data.local.entity

import com.ixtedor.music.domain.model.Artist

fun ArtistWithSongCount.toDomain(): Artist = Artist(
    id = artist.id,
    name = artist.name,
    thumbnailPath = artist.thumbnailPath,
    songCount = songCount
)
