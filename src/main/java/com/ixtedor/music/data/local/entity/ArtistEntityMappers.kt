/*
 * Copies id, name and thumbnail path both ways between the Room artist row and the domain Artist.
 */
package com.ixtedor.music.data.local.entity

import com.ixtedor.music.domain.model.Artist

fun ArtistEntity.toDomain(): Artist = Artist(
    id = id,
    name = name,
    thumbnailPath = thumbnailPath
)

fun Artist.toEntity(): ArtistEntity = ArtistEntity(
    id = id,
    name = name,
    thumbnailPath = thumbnailPath
)
