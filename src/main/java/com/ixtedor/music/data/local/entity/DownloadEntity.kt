/*
 * Room row for one download, keyed by string id, holding the request, media metadata, progress
 * counters, and error and retry state.
 */
package com.ixtedor.music.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * State, type and error type are stored as plain strings; playlistId defaults to null.
 */
@Entity(tableName = "downloads")
data class DownloadEntity(
    @PrimaryKey
    val id: String,
    val url: String,
    val type: String,
    val priority: Int,
    val title: String?,
    val artist: String?,
    val album: String?,
    val thumbnailUrl: String?,
    val duration: Long?,
    val state: String,
    val progress: Float,
    val bytesDownloaded: Long,
    val totalBytes: Long,
    val speed: Long,
    val filePath: String?,
    val errorType: String?,
    val errorMessage: String?,
    val retryCount: Int,
    val createdAt: Long,
    val updatedAt: Long,
    val playlistId: String? = null
)
