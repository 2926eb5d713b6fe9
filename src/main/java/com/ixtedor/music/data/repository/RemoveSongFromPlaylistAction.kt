/*
 * Pushes the playlist identified by playlistId to the cloud for the given user, through the
 * repository's cloud sync repository.
 */
package com.ixtedor.music.data.repository

internal class RemoveSongFromPlaylistAction(repository: MusicRepositoryImpl, playlistId: String) {
  private val repository: MusicRepositoryImpl

  private val playlistId: String

  public suspend operator fun invoke(userId: String) {
    repository.cloudSyncRepository.updatePlaylistInCloud(
      userId,
      this.playlistId
    )
  }

  init {
    this.repository = repository
    this.playlistId = playlistId
  }
}
