package com.ixtedor.music.data.repository

import androidx.paging.PagingData
import androidx.paging.map
import com.ixtedor.music.data.local.entity.SongWithArtist
import com.ixtedor.music.domain.model.Song
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each paging snapshot into domain songs; items are mapped one by one as their pages load.
 */
class SearchSongsInPlaylistPagedCollector(
    private val downstream: FlowCollector<PagingData<Song>>
) : FlowCollector<PagingData<SongWithArtist>> {
    override suspend fun emit(value: PagingData<SongWithArtist>) {
        downstream.emit(value.map { it.toDomain() })
    }
}
