/*
 * Adapts a SongWithArtist list flow into a Song list flow, delegating each emission to
 * FavoriteSongsMapCollector for conversion.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.SongWithArtist
import com.ixtedor.music.domain.model.Song
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteSongsMapFlow(private val flow: Flow<List<SongWithArtist>>) : Flow<List<Song>> {
    override suspend fun collect(collector: FlowCollector<List<Song>>) = flow.collect(FavoriteSongsMapCollector(collector))
}
