/*
 * After several songs are added, re-syncs the whole playlist to the cloud.
 */
package com.ixtedor.music.data.repository

suspend fun MusicRepositoryImpl.addSongsToPlaylistCloud(playlistId: String, userId: String) {
    cloudSyncRepository.updatePlaylistInCloud(userId, playlistId)
}
