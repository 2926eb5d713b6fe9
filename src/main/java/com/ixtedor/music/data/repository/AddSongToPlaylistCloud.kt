/*
 * Pushes the playlist with this id to the user's cloud copy.
 */
package com.ixtedor.music.data.repository

suspend fun MusicRepositoryImpl.addSongToPlaylistCloud(playlistId: String, userId: String) {
    cloudSyncRepository.updatePlaylistInCloud(userId, playlistId)
}
