/*
 * Turns each playlist row from upstream into a domain playlist, and passes a missing row on as
 * null rather than skipping it.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.PlaylistWithCount
import com.ixtedor.music.domain.model.Playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlaylistFlow(
    private val upstream: Flow<PlaylistWithCount?>,
) : Flow<Playlist?> {
    override suspend fun collect(collector: FlowCollector<Playlist?>) {
        // Each collect call collects upstream anew, so every subscriber gets its own mapped
        // sequence of playlists.
        upstream.collect(PlaylistCollector(collector))
    }
}
