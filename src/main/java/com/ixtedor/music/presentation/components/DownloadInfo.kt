package com.ixtedor.music.presentation.components

/**
 * Home's summary of the first active download: its URL, a status line (empty while progress says
 * enough), the progress fraction and whether it failed.
 */
data class DownloadInfo(
    val url: String,
    val title: String,
    val progress: Float,
    val isError: Boolean
)
