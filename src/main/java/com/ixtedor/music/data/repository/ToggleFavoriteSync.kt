package com.ixtedor.music.data.repository

/**
 * Pushes the favorite state of a song to the cloud after it was saved locally.
 */
private suspend fun MusicRepositoryImpl.toggleFavoriteSync(songId: String) {
    // Nothing is caught here, so a cloud failure propagates to the caller.
    cloudSyncRepository.syncFavoritesToCloud(songId)
}
