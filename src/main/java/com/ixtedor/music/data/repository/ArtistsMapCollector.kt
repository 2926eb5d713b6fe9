package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.ArtistWithSongCount
import com.ixtedor.music.data.local.entity.toDomain
import com.ixtedor.music.domain.model.Artist
import kotlinx.coroutines.flow.FlowCollector

class ArtistsMapCollector<T>(private val collector: FlowCollector<List<Artist>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Produces one Artist per row, in the same order.
        collector.emit((value as List<ArtistWithSongCount>).map { it.toDomain() })
    }
}
