/*
 * Adapts a collector of paged domain songs so that it can receive paged song-with-artist rows,
 * mapping each PagingData before forwarding it.
 */
package com.ixtedor.music.data.repository

import androidx.paging.PagingData
import androidx.paging.map
import com.ixtedor.music.data.local.entity.SongWithArtist
import com.ixtedor.music.domain.model.Song
import kotlinx.coroutines.flow.FlowCollector

class SongsForPlaylistPagedCollector<T>(collector: FlowCollector<PagingData<Song>>) : FlowCollector<T> {
  private val collector: FlowCollector<PagingData<Song>>

  public override suspend fun emit(value: T) {
    // PagingData.map applies the mapper to items as pages load, not when this emission is made.
    collector.emit((value as PagingData<SongWithArtist>).map(SongsForPlaylistPagedSongMapper()))
  }

  init {
    this.collector = collector
  }
}
