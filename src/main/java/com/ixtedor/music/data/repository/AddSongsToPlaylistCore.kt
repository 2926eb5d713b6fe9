/*
 * Moves songs into a playlist by rewriting each stored song's playlist id, then gives the playlist
 * a thumbnail if it has none.
 */
package com.ixtedor.music.data.repository

import kotlinx.coroutines.flow.first

suspend fun MusicRepositoryImpl.addSongsToPlaylistCore(songIds: List<String>, playlistId: String) {
    val entitiesToMove = songIds.mapNotNull { id ->
        songDao.getSongEntityById(id)?.copy(playlistId = playlistId)
    }
    // If none of the ids match a stored song, the playlist is left untouched.
    if (entitiesToMove.isEmpty()) return
    songDao.updateSongs(entitiesToMove)

    // Read after the update, so newly moved songs can supply the thumbnail.
    val playlistSongs = songDao.getSongsForPlaylist(playlistId).first()
    val playlistWithCount = playlistDao.getPlaylist(playlistId).first()
    playlistWithCount?.let { p ->
        val updatedPlaylist = p.playlist.copy(
            thumbnailPath = p.playlist.thumbnailPath.takeIf { !it.isNullOrEmpty() } ?: playlistSongs.firstOrNull()?.song?.thumbnailPath
        )
        playlistDao.insertPlaylist(updatedPlaylist)
    }
}
