/*
 * Adapts a flow of playlist rows with counts into domain playlists. Each collect re-collects
 * upstream through an AllPlaylistsFlowCollector that maps each list.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.PlaylistWithCount
import com.ixtedor.music.domain.model.Playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllPlaylistsFlow(
    private val upstream: Flow<List<PlaylistWithCount>>
) : Flow<List<Playlist>> {
    override suspend fun collect(collector: FlowCollector<List<Playlist>>) {
        upstream.collect(AllPlaylistsFlowCollector(collector))
    }
}
