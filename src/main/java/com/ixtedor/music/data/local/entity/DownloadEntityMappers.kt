package com.ixtedor.music.data.local.entity

import com.ixtedor.music.domain.model.Download
import com.ixtedor.music.domain.model.DownloadError
import com.ixtedor.music.domain.model.DownloadMetadata
import com.ixtedor.music.domain.model.DownloadPriority
import com.ixtedor.music.domain.model.DownloadRequest
import com.ixtedor.music.domain.model.DownloadState
import com.ixtedor.music.domain.model.DownloadType

// ── DownloadEntity mappers ──────────────────────────────────────────────

/**
 * Convert DownloadEntity (database row) to Download (domain model).
 */
fun DownloadEntity.toDomain(): Download {
    // These strings must match the ones toEntity writes; any other value reads back as Idle. Only
    // DOWNLOADING restores the stored counters, while PAUSED and MERGING get fixed messages
    // because the row keeps none for them.
    val initialState = when (state) {
        "IDLE" -> DownloadState.Idle
        "PENDING" -> DownloadState.Queued
        "DOWNLOADING" -> DownloadState.Downloading(
            progress = progress,
            bytesDownloaded = bytesDownloaded,
            totalBytes = totalBytes,
            speed = speed
        )
        "MERGING" -> DownloadState.Processing("Processing...")
        "PAUSED" -> DownloadState.Paused("User paused")
        "COMPLETED" -> DownloadState.Completed(
            filePath = filePath ?: "",
            fileSize = totalBytes
        )
        "FAILED" -> {
            // The row's errorType picks the error subclass, and a null message gets a default text
            // for that type. A null or unknown errorType becomes Unknown. Permission gets an empty
            // list because the row has no column for it, and Extraction takes the row's own url.
            val error = when (errorType) {
                "NETWORK" -> DownloadError.Network(message = errorMessage ?: "Unknown network error")
                "STORAGE" -> DownloadError.Storage(message = errorMessage ?: "Unknown storage error")
                "FILE_IO" -> DownloadError.FileIO(message = errorMessage ?: "Unknown file error")
                "PERMISSION" -> DownloadError.Permission(message = errorMessage ?: "Unknown permission error", emptyList())
                "EXTRACTION" -> DownloadError.Extraction(message = errorMessage ?: "Unknown extraction error", url = url)
                "UNKNOWN" -> DownloadError.Unknown(message = errorMessage ?: "Unknown error")
                else -> DownloadError.Unknown(message = errorMessage ?: "Unknown error")
            }
            DownloadState.Failed(error)
        }
        "CANCELLED" -> DownloadState.Cancelled
        else -> DownloadState.Idle
    }

    // Metadata is rebuilt only when title or artist is present. A row with only album, thumbnail,
    // duration or playlistId set, for example album "X" with title and artist null, yields null
    // metadata and drops those values.
    val initialMetadata = if (title != null || artist != null) {
        DownloadMetadata(
            title = title,
            artist = artist,
            album = album,
            thumbnailUrl = thumbnailUrl,
            duration = duration,
            playlistId = playlistId
        )
    } else {
        null
    }

    // Unrecognised stored types fall back to a single download
    val downloadType = try {
        // valueOf throws IllegalArgumentException unless the string exactly matches a constant
        // name, as written by type.name in toEntity. The match is case-sensitive, so "single"
        // would also fall back.
        DownloadType.valueOf(type)
    } catch (e: Exception) {
        DownloadType.SINGLE
    }

    // Priority is stored as its numeric value, and fromValue turns it back into the enum that
    // toEntity wrote with priority.value.
    return Download(
        request = DownloadRequest(
            id = id,
            url = url,
            type = downloadType,
            priority = DownloadPriority.fromValue(priority),
            metadata = initialMetadata,
            createdAt = createdAt
        ),
        state = initialState,
        retryCount = retryCount,
        updatedAt = updatedAt
    )
}

/**
 * Convert Download (domain model) to DownloadEntity (database row).
 */
fun Download.toEntity(): DownloadEntity {
    val (stateStr, errorTypeStr, errorMsgStr) = when (val s = state) {
        is DownloadState.Idle -> Triple("IDLE", null, null)
        is DownloadState.Queued -> Triple("PENDING", null, null)
        is DownloadState.Downloading -> Triple("DOWNLOADING", null, null)
        is DownloadState.Processing -> Triple("MERGING", null, null)
        is DownloadState.Paused -> Triple("PAUSED", null, null)
        is DownloadState.Completed -> Triple("COMPLETED", null, null)
        is DownloadState.Failed -> Triple(
            "FAILED",
            when (s.error) {
                is DownloadError.Network -> "NETWORK"
                is DownloadError.Storage -> "STORAGE"
                is DownloadError.FileIO -> "FILE_IO"
                is DownloadError.Permission -> "PERMISSION"
                is DownloadError.Extraction -> "EXTRACTION"
                is DownloadError.Unknown -> "UNKNOWN"
            },
            s.error.message
        )
        is DownloadState.Cancelled -> Triple("CANCELLED", null, null)
    }

    // Counters are stored only for Downloading, and Completed keeps its size as the total. Every
    // other state writes zeros, so a paused download keeps no byte counts.
    val progressVal = if (state is DownloadState.Downloading) state.progress else 0f
    val bytesDown = if (state is DownloadState.Downloading) state.bytesDownloaded else 0L
    val totBytes = when (state) { is DownloadState.Downloading -> state.totalBytes; is DownloadState.Completed -> state.fileSize; else -> 0L }
    val spd = if (state is DownloadState.Downloading) state.speed else 0L
    val filePathVal = (state as? DownloadState.Completed)?.filePath

    return DownloadEntity(
        id = id,
        url = url,
        type = type.name,
        priority = priority.value,
        playlistId = request.metadata?.playlistId,
        title = request.metadata?.title,
        artist = request.metadata?.artist,
        album = request.metadata?.album,
        thumbnailUrl = request.metadata?.thumbnailUrl,
        duration = request.metadata?.duration,
        state = stateStr,
        progress = progressVal,
        bytesDownloaded = bytesDown,
        totalBytes = totBytes,
        speed = spd,
        filePath = filePathVal,
        errorType = errorTypeStr,
        errorMessage = errorMsgStr,
        retryCount = retryCount,
        createdAt = request.createdAt,
        updatedAt = updatedAt
    )
}
