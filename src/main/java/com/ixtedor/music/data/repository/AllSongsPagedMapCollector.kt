/*
 * Maps each PagingData of SongWithArtist to PagingData of Song and forwards it. PagingData.map
 * converts items as their pages load.
 */
package com.ixtedor.music.data.repository

import androidx.paging.PagingData
import androidx.paging.map
import com.ixtedor.music.data.local.entity.SongWithArtist
import com.ixtedor.music.domain.model.Song
import kotlinx.coroutines.flow.FlowCollector

class AllSongsPagedMapCollector<T>(private val collector: FlowCollector<PagingData<Song>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // PagingData.map returns new PagingData, so the source emission is left unchanged.
        collector.emit((value as PagingData<SongWithArtist>).map { it.toDomain() })
    }
}
