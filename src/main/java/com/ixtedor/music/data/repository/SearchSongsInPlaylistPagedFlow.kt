/*
 * Presents a SongWithArtist paging flow as a Song paging flow; each collect subscribes to the
 * source through a new SearchSongsInPlaylistPagedCollector, which converts every emitted page.
 */
package com.ixtedor.music.data.repository

import androidx.paging.PagingData
import com.ixtedor.music.data.local.entity.SongWithArtist
import com.ixtedor.music.domain.model.Song
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchSongsInPlaylistPagedFlow(
    private val source: Flow<PagingData<SongWithArtist>>
) : Flow<PagingData<Song>> {
    override suspend fun collect(collector: FlowCollector<PagingData<Song>>) {
        source.collect(SearchSongsInPlaylistPagedCollector(collector))
    }
}
