/*
 * Pairs a download request with its current state, retry count and last update time. It forwards
 * the request's fields and sorts the state into terminal, active and action-permitted checks.
 */
package com.ixtedor.music.domain.model

data class Download(
    val request: DownloadRequest,
    val state: DownloadState,
    val retryCount: Int = 0,
    val updatedAt: Long = System.currentTimeMillis()
) {
    val id: String get() = request.id
    val url: String get() = request.url
    val type: DownloadType get() = request.type
    val priority: DownloadPriority get() = request.priority

    fun isTerminal(): Boolean = state is DownloadState.Completed || 
                                state is DownloadState.Failed || 
                                state is DownloadState.Cancelled

    fun isActive(): Boolean = state is DownloadState.Downloading || 
                              state is DownloadState.Processing || 
                              state is DownloadState.Queued

    /**
     * The smart cast to Failed lets the failed state's own canRetry flag decide.
     */
    fun canRetry(): Boolean = state is DownloadState.Failed && state.canRetry

    fun canCancel(): Boolean = isActive()
    fun canPause(): Boolean = state is DownloadState.Downloading
    fun canResume(): Boolean = state is DownloadState.Paused
}
