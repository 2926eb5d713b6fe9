/*
 * Removes the user's playlist with this id from cloud storage.
 */
package com.ixtedor.music.data.repository

suspend fun MusicRepositoryImpl.deletePlaylistCloud(playlistId: String, userId: String) {
    cloudSyncRepository.deletePlaylistFromCloud(userId, playlistId)
}
