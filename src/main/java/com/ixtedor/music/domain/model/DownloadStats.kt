package com.ixtedor.music.domain.model

/**
 * Download statistics
 */
data class DownloadStats(
    val total: Int = 0,
    val completed: Int = 0,
    val failed: Int = 0,
    val queued: Int = 0,
    val downloading: Int = 0
)
