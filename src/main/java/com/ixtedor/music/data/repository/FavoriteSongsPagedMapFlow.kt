/*
 * Exposes a paged SongWithArtist flow as paged Song data. Collecting it collects the source
 * through FavoriteSongsPagedMapCollector, one PagingData at a time.
 */
package com.ixtedor.music.data.repository

import androidx.paging.PagingData
import com.ixtedor.music.data.local.entity.SongWithArtist
import com.ixtedor.music.domain.model.Song
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteSongsPagedMapFlow(
    private val flow: Flow<PagingData<SongWithArtist>>
) : Flow<PagingData<Song>> {
    override suspend fun collect(collector: FlowCollector<PagingData<Song>>) = flow.collect(FavoriteSongsPagedMapCollector(collector))
}
