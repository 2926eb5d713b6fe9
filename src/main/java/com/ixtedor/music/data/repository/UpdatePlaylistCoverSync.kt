package com.ixtedor.music.data.repository

private suspend fun MusicRepositoryImpl.updatePlaylistCoverSync(coverUrl: String, playlistId: String) {
    // coverUrl comes before playlistId; both are strings, so swapped arguments still compile.
    cloudSyncRepository.updatePlaylistInCloud(coverUrl, playlistId)
}
