/*
 * Exposes a flow of song-with-artist lists as a flow of domain song lists. Each collect subscribes
 * to the source and converts every emission with SongsForPlaylistCollector.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.SongWithArtist
import com.ixtedor.music.domain.model.Song
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SongsForPlaylistFlow(flow: Flow<List<SongWithArtist>>) : Flow<List<Song>> {
  private val flow: Flow<List<SongWithArtist>>

  public override suspend fun collect(collector: FlowCollector<List<Song>>) {
    flow.collect(SongsForPlaylistCollector<List<SongWithArtist>>(collector))
  }

  init {
    this.flow = flow
  }
}
