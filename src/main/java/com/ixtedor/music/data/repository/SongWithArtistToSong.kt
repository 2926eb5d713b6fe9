package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.SongWithArtist
import com.ixtedor.music.domain.model.Song

private suspend fun SongWithArtist.toSong(): Song = toDomain()
