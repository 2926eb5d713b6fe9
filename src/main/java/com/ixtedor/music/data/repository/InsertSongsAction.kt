/*
 * Saves a batch of domain songs. For each song it finds the artist row by name, creating one with
 * a random UUID or reusing the stored one, then builds a song entity that points at that artist
 * id. Artist rows are written one at a time inside the loop, so every artist exists before all
 * song entities are inserted together at the end. A per-call name-to-id cache means each distinct
 * artist is queried only once.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.ArtistEntity
import com.ixtedor.music.data.local.entity.SongEntity
import com.ixtedor.music.domain.model.Song
import java.util.UUID

internal class InsertSongsAction(songs: List<Song>, repository: MusicRepositoryImpl) {
  private val songs: List<Song>

  private val repository: MusicRepositoryImpl

  public suspend operator fun invoke() {
    // Artist ids resolved so far in this batch, keyed by artist name
    val artistCache = LinkedHashMap<String, String>()
    val entities = ArrayList<SongEntity>(songs.size)
    for (song in songs) {
      val artistName = song.artist
      // The cache is checked first, so three songs by the same artist give one DAO lookup and at
      // most one insert.
      var artistId = artistCache[artistName]
      if (artistId == null) {
        val existingArtist = repository.artistDao.getArtistByName(song.artist)
        if (existingArtist == null) {
          // A new artist takes its thumbnail from the first song that names it.
          artistId = UUID.randomUUID().toString()
          repository.artistDao.insertArtist(
            ArtistEntity(
              id = artistId,
              name = song.artist,
              thumbnailPath = song.thumbnailPath
            )
          )
        } else {
          artistId = existingArtist.id
          // A stored thumbnail is never overwritten; it is filled only when it is missing and this
          // song has one.
          if (existingArtist.thumbnailPath.isNullOrEmpty() && !song.thumbnailPath.isNullOrEmpty()) {
            repository.artistDao.updateArtist(
              existingArtist.copy(
                thumbnailPath = song.thumbnailPath
              )
            )
          }
        }
        artistCache[artistName] = artistId
      }
      entities += SongEntity(
        id = song.id,
        playlistId = song.playlistId,
        title = song.title,
        artistId = artistId,
        duration = song.duration,
        filePath = song.filePath,
        thumbnailPath = song.thumbnailPath,
        isFavorite = song.isFavorite,
        downloadStatus = song.downloadStatus,
        downloadProgress = song.downloadProgress
      )
    }
    // This runs after the loop, so song rows are written only once their artist ids have been
    // resolved.
    repository.songDao.insertSongs(entities)
  }

  init {
    this.songs = songs
    this.repository = repository
  }
}
