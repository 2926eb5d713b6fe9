/*
 * Exposes a flow of SongWithArtist lists as a flow of Song lists by collecting the source through
 * AllSongsMapCollector.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.SongWithArtist
import com.ixtedor.music.domain.model.Song
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllSongsMapFlow(private val flow: Flow<List<SongWithArtist>>) : Flow<List<Song>> {
    /**
     * Mapping happens during each collection, not once up front.
     */
    override suspend fun collect(collector: FlowCollector<List<Song>>) = flow.collect(AllSongsMapCollector(collector))
}
