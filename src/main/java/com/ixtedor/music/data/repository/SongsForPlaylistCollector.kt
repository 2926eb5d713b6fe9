/*
 * Adapts a collector of domain songs so that it can receive lists of song-with-artist rows,
 * converting each list before forwarding it.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.SongWithArtist
import com.ixtedor.music.domain.model.Song
import kotlinx.coroutines.flow.FlowCollector

class SongsForPlaylistCollector<T>(collector: FlowCollector<List<Song>>) : FlowCollector<T> {
  private val collector: FlowCollector<List<Song>>

  public override suspend fun emit(value: T) {
    // This cast relies on the caller passing a List of SongWithArtist as T.
    val songs = (value as List<SongWithArtist>).map { it.toDomain() }
    collector.emit(songs)
  }

  init {
    this.collector = collector
  }
}
