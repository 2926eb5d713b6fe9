/*
 * Converts each emitted SongWithArtist list to a Song list, element by element in order, and
 * forwards it downstream.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.SongWithArtist
import com.ixtedor.music.domain.model.Song
import kotlinx.coroutines.flow.FlowCollector

class FavoriteSongsMapCollector<T>(private val collector: FlowCollector<List<Song>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An empty list is forwarded as empty.
        collector.emit((value as List<SongWithArtist>).map { it.toDomain() })
    }
}
