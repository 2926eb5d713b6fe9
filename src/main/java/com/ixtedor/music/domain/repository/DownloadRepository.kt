package com.ixtedor.music.domain.repository

import com.ixtedor.music.domain.model.Download
import com.ixtedor.music.domain.model.DownloadRequest
import com.ixtedor.music.domain.model.DownloadState
import com.ixtedor.music.domain.model.DownloadStats
import kotlinx.coroutines.flow.Flow

/**
 * Repository interface for download domain operations.
 * Abstracts data source implementations from the domain layer.
 */
interface DownloadRepository {
    /**
     * Enqueue a new download
     * @param request The download request
     * @return Result with the generated download ID
     */
    suspend fun enqueueDownload(request: DownloadRequest): Result<String>

    /**
     * Enqueue multiple downloads in a batch
     * @param requests List of download requests
     * @return Result with the generated download IDs
     */
    suspend fun enqueueDownloads(requests: List<DownloadRequest>): Result<List<String>>

    /**
     * Observe state changes for a specific download
     * @param downloadId The unique download identifier
     * @return Flow emitting DownloadState updates
     */
    fun observeDownload(downloadId: String): Flow<DownloadState?>

    /**
     * Observe all active downloads
     * @return Flow emitting list of active downloads
     */
    fun observeActiveDownloads(): Flow<List<Download>>

    /**
     * Observe recent downloads relative to the given timestamp
     * @return Flow emitting list of recent downloads
     */
    fun observeRecentDownloads(timestamp: Long): Flow<List<Download>>

    /**
     * Observe download statistics
     * @return Flow emitting aggregated download counts
     */
    fun observeDownloadStats(timestamp: Long): Flow<DownloadStats>

    /**
     * Observe all downloads regardless of state (for filtering)
     */
    fun observeAllDownloads(): Flow<List<Download>>

    /**
     * Cancel an active download
     */
    suspend fun cancelDownload(downloadId: String): Result<Unit>

    /**
     * Pause a queued or downloading item
     */
    suspend fun pauseDownload(downloadId: String): Result<Unit>

    /**
     * Resume a paused download
     */
    suspend fun resumeDownload(downloadId: String): Result<Unit>

    /**
     * Retry a failed download
     */
    suspend fun retryDownload(downloadId: String): Result<String>

    /**
     * Clear all completed downloads
     * @param deleteFiles Whether to physically delete downloaded files
     */
    suspend fun clearCompleted(deleteFiles: Boolean = false): Result<Int>

    /**
     * Delete a download
     * @param downloadId The unique download identifier
     * @param deleteFiles Whether to physically delete downloaded files
     * @return Result<Unit> indicating success or failure
     */
    suspend fun deleteDownload(downloadId: String, deleteFiles: Boolean = false): Result<Unit>

    /**
     * Clear all failed downloads
     * @return Result<Int> indicating number of failed downloads cleared
     */
    suspend fun clearFailed(): Result<Int>

    /**
     * Reset all downloads currently in active states
     * @return Result<Int> indicating number of resets
     */
    suspend fun resetAllActiveDownloads(): Result<Int>

    /**
     * Get current state of a single download
     */
    suspend fun getDownload(downloadId: String): Download?

    /**
     * Get all downloads
     */
    suspend fun getAllDownloads(): List<Download>

    /**
     * Get downloads by state in batch
     */
    suspend fun getDownloadsByStateBatch(states: List<DownloadState>): List<Download>

    /**
     * Observe active downloads, limited to the given count
     */
    fun observeActiveDownloadsBatch(limit: Int): Flow<List<Download>>

    /**
     * Update download state in database
     */
    suspend fun updateDownloadState(downloadId: String, state: DownloadState)

    /**
     * Update download file path
     */
    suspend fun updateFilePath(downloadId: String, filePath: String)

    /**
     * Update download retry count
     */
    suspend fun updateRetryCount(downloadId: String, count: Int)

    /**
     * Batch update download states
     */
    suspend fun updateDownloadStates(updates: Map<String, DownloadState>)
}
