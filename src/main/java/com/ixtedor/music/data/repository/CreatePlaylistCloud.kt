/*
 * Syncs a newly created playlist to the cloud, sending only its id.
 */
package com.ixtedor.music.data.repository

import com.ixtedor.music.domain.model.Playlist

suspend fun MusicRepositoryImpl.createPlaylistCloud(playlist: Playlist, userId: String) {
    cloudSyncRepository.updatePlaylistInCloud(userId, playlist.id)
}
