/*
 * Detaches the listed songs from one playlist by clearing their playlistId and saving them in one
 * batch, then resets the playlist's thumbnail from the first track still in it.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.data.local.entity.SongEntity
import kotlinx.coroutines.flow.first

internal suspend fun MusicRepositoryImpl.removeSongsFromPlaylistBody(songIds: List<String>, playlistId: String) {
    val updatedSongs = mutableListOf<SongEntity>()
    // Ids with no stored song, and songs that belong to another playlist, are skipped.
    songIds.forEach { songId ->
        songDao.getSongEntityById(songId)?.let { entity ->
            if (entity.playlistId == playlistId) {
                updatedSongs.add(entity.copy(playlistId = null))
            }
        }
    }
    
    // If nothing matched, no song or playlist is written.
    if (updatedSongs.isNotEmpty()) {
        songDao.updateSongs(updatedSongs)
        
        // Refresh the playlist thumbnail from the first remaining song
        val remainingTracks = songDao.getSongsForPlaylist(playlistId).first()
        val playlist = playlistDao.getPlaylist(playlistId).first()
        playlist?.let {
            // If no tracks remain, thumbnailPath becomes null.
            val updatedEntity = it.playlist.copy(
                thumbnailPath = remainingTracks.firstOrNull()?.song?.thumbnailPath
            )
            playlistDao.insertPlaylist(updatedEntity)
        }
    }
}
