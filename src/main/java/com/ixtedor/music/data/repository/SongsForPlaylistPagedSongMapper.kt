/*
 * Suspend function object that turns one song-with-artist row into a domain Song, used as the item
 * transform for paged playlist songs.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.SongWithArtist
import com.ixtedor.music.domain.model.Song

internal class SongsForPlaylistPagedSongMapper : suspend (SongWithArtist) -> Song {
  public override suspend operator fun invoke(value: SongWithArtist): Song {
    return value.toDomain()
  }
}
