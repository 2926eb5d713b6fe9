package com.ixtedor.music.data.repository

private suspend fun MusicRepositoryImpl.updatePlaylistCoverSync(userId: String, playlistId: String) {
    // userId comes before playlistId; both are strings, so swapped arguments still compile.
    cloudSyncRepository.updatePlaylistInCloud(userId, playlistId)
}
