/*
 * Presents a flow of ArtistWithSongCount lists as a flow of Artist lists, mapping every emission
 * through ArtistsMapCollector.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.ArtistWithSongCount
import com.ixtedor.music.domain.model.Artist
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ArtistsMapFlow(private val flow: Flow<List<ArtistWithSongCount>>) : Flow<List<Artist>> {
    override suspend fun collect(collector: FlowCollector<List<Artist>>) = flow.collect(ArtistsMapCollector(collector))
}
