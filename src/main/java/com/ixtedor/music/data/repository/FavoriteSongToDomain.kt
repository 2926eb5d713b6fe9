package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.SongWithArtist
import com.ixtedor.music.domain.model.Song

/** Maps a paged favourite row to its domain song. */
internal val favoriteSongToDomain: suspend (SongWithArtist) -> Song = { it.toDomain() }
