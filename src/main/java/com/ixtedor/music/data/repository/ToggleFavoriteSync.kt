package com.ixtedor.music.data.repository

/**
 * Pushes the user's favorites to the cloud after a favorite was saved locally.
 */
private suspend fun MusicRepositoryImpl.toggleFavoriteSync(userId: String) {
    // Nothing is caught here, so a cloud failure propagates to the caller.
    cloudSyncRepository.syncFavoritesToCloud(userId)
}
