/*
 * Maps each emitted list of playlist rows to domain playlists and forwards the result downstream.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.PlaylistWithCount
import com.ixtedor.music.data.local.entity.toDomain
import com.ixtedor.music.domain.model.Playlist

import kotlinx.coroutines.flow.FlowCollector

class AllPlaylistsFlowCollector<T>(
    private val downstream: FlowCollector<List<Playlist>>
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // The cast is unchecked, so every value emitted must be a List<PlaylistWithCount>.
        val mapped = (value as List<PlaylistWithCount>).map { it.toDomain() }
        downstream.emit(mapped)
    }
}
