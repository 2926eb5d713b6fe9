/*
 * Defines the contract for a download backend. It covers setup, playlist extraction into
 * SearchResult items, downloading with progress and log callbacks, cancelling by id, and updating.
 * Failures are returned as Result.
 */
package com.ixtedor.music.data.download

import com.ixtedor.music.domain.model.DownloadRequest
import com.ixtedor.music.domain.model.DownloadResult
import com.ixtedor.music.domain.model.SearchResult

interface DownloadEngine {
    suspend fun initialize(): Result<Unit>
    suspend fun extractPlaylist(url: String): Result<List<SearchResult>>
    suspend fun download(
        request: DownloadRequest,
        onProgress: (progress: Float, eta: Long, speed: Long) -> Unit,
        onLog: (String) -> Unit
    ): Result<DownloadResult>
    suspend fun cancel(downloadId: String)
    suspend fun update(): Result<String>
}
