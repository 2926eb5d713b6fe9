/*
 * Models one download's lifecycle as a closed set of states, so a `when` over DownloadState can
 * cover every case, with progress figures only on Downloading.
 */
package com.ixtedor.music.domain.model

/**
 * Download state model for progress tracking
 */
sealed class DownloadState {
    object Idle : DownloadState()
    object Queued : DownloadState()
    /**
     * Byte counts and speed default to zero, so a Downloading state can be built from progress
     * alone.
     */
    data class Downloading(
        val progress: Float,
        val bytesDownloaded: Long = 0,
        val totalBytes: Long = 0,
        val speed: Long = 0
    ) : DownloadState()
    data class Processing(val step: String) : DownloadState()
    data class Completed(val filePath: String, val fileSize: Long = 0) : DownloadState()
    data class Failed(val error: DownloadError, val canRetry: Boolean = true) : DownloadState()
    data class Paused(val reason: String) : DownloadState()
    object Cancelled : DownloadState()
}
