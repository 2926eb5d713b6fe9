/*
 * Turns each list of most-played song rows from upstream into a list of domain songs, one output
 * list per input list.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.SongWithArtist
import com.ixtedor.music.domain.model.Song

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MostPlayedSongsFlow(
    private val upstream: Flow<List<SongWithArtist>>,
) : Flow<List<Song>> {
    override suspend fun collect(collector: FlowCollector<List<Song>>) {
        // Each collect call collects upstream anew through a fresh mapping collector, so nothing
        // is read before collection starts.
        upstream.collect(MostPlayedSongsCollector(collector))
    }
}
