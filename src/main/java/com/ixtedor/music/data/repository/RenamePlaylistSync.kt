/*
 * Passes id and playlistId unchanged to cloudSyncRepository.updatePlaylistInCloud.
 */
package com.ixtedor.music.data.repository

internal suspend fun MusicRepositoryImpl.pushRenamePlaylistSync(id: String, playlistId: String) {
    cloudSyncRepository.updatePlaylistInCloud(id, playlistId)
}
