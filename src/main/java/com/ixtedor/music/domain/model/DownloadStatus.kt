package com.ixtedor.music.domain.model

/**
 * Download status enum for tracking download lifecycle state
 */
enum class DownloadStatus {
    /**
     * Unlike DownloadState, there is no paused or cancelled value here.
     */
    PENDING,      // Waiting to start
    DOWNLOADING,  // Currently downloading
    COMPLETED,    // Successfully downloaded
    FAILED        // Download failed
}
