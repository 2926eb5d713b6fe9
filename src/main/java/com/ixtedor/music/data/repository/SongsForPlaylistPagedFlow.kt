/*
 * Exposes a flow of paged song-with-artist rows as a flow of paged domain songs. Each collect
 * subscribes to the source and wraps the caller's collector in SongsForPlaylistPagedCollector.
 */
package com.ixtedor.music.data.repository

import androidx.paging.PagingData
import com.ixtedor.music.data.local.entity.SongWithArtist
import com.ixtedor.music.domain.model.Song
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SongsForPlaylistPagedFlow(flow: Flow<PagingData<SongWithArtist>>) : Flow<PagingData<Song>> {
  private val flow: Flow<PagingData<SongWithArtist>>

  public override suspend fun collect(collector: FlowCollector<PagingData<Song>>) {
    flow.collect(SongsForPlaylistPagedCollector<PagingData<SongWithArtist>>(collector))
  }

  init {
    this.flow = flow
  }
}
