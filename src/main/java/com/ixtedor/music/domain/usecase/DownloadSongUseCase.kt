/*
 * Checks a download link and the device state, then queues a single-song download. invoke runs
 * four guards in a fixed order (URL shape, permissions, storage validity, free space) and returns
 * on the first that fails. Only when all four pass does it derive a request id from the URL and
 * pass the request to the download repository, whose Result it returns.
 */
package com.ixtedor.music.domain.usecase

import com.ixtedor.music.domain.model.DownloadError
import com.ixtedor.music.domain.model.DownloadRequest
import com.ixtedor.music.domain.model.DownloadType
import com.ixtedor.music.domain.repository.DownloadRepository
import com.ixtedor.music.domain.repository.PermissionRepository
import com.ixtedor.music.domain.repository.StorageRepository
import java.util.UUID
import javax.inject.Inject

class DownloadSongUseCase @Inject constructor(
    private val downloadRepository: DownloadRepository,
    private val permissionRepository: PermissionRepository,
    private val storageRepository: StorageRepository
) {

    companion object {
        /**
         * This equals 52,428,800 bytes. It is both the threshold given to hasEnoughSpace and the
         * requiredBytes reported when that check fails.
         */
        private const val MIN_REQUIRED_SPACE_BYTES = 50L * 1024 * 1024 // 50MB minimum

        /**
         * Accepted YouTube URL formats; group 2 holds the video ID:
         * - https://www.youtube.com/watch?v=VIDEO_ID
         * - https://youtu.be/VIDEO_ID
         * - https://www.youtube.com/shorts/VIDEO_ID
         */
        private val YOUTUBE_URL_PATTERNS = listOf(
            Regex("https?://(www\\.)?youtube\\.com/watch\\?.*v=([a-zA-Z0-9_-]+)"),
            Regex("https?://(www\\.)?youtu\\.be/([a-zA-Z0-9_-]+)"),
            Regex("https?://(www\\.)?youtube\\.com/shorts/([a-zA-Z0-9_-]+)")
        )
    }

    /**
     * Each guard wraps a DownloadError's user message in its own exception type, so callers can
     * branch on the type: IllegalArgumentException for the URL, SecurityException for permissions
     * and IllegalStateException for space.
     */
    suspend operator fun invoke(url: String): Result<String> {
        // Validate YouTube URL
        if (!isValidYouTubeUrl(url)) {
            val error = DownloadError.Extraction(
                message = "Invalid YouTube URL",
                url = url
            )
            return Result.failure(IllegalArgumentException(error.toUserMessage()))
        }

        // Check permissions
        if (!permissionRepository.hasAllRequiredPermissions()) {
            // This is queried only on the failure path, so the error can list what is missing.
            val missingPermissions = permissionRepository.getMissingPermissions()
            val error = DownloadError.Permission(
                message = "Required permissions not granted",
                missingPermissions = missingPermissions
            )
            return Result.failure(SecurityException(error.toUserMessage()))
        }

        // Check storage space
        val storageValidation = storageRepository.validateStorage()
        if (storageValidation.isFailure) {
            // A storage validation failure is returned as it is, before the free-space check runs.
            return Result.failure(storageValidation.exceptionOrNull() ?: Exception("Storage validation failed"))
        }

        if (!storageRepository.hasEnoughSpace(MIN_REQUIRED_SPACE_BYTES)) {
            val availableSpace = storageRepository.getAvailableSpace()
            val error = DownloadError.Storage(
                message = "Insufficient storage space",
                requiredBytes = MIN_REQUIRED_SPACE_BYTES,
                availableBytes = availableSpace
            )
            return Result.failure(IllegalStateException(error.toUserMessage()))
        }

        // Extract YouTube video ID, falling back to a random ID
        val videoId = extractVideoId(url) ?: UUID.randomUUID().toString()

        // Create download request
        val request = DownloadRequest(
            id = videoId,
            url = url,
            type = DownloadType.SINGLE
        )

        // Enqueue download
        return downloadRepository.enqueueDownload(request)
    }

    private fun isValidYouTubeUrl(url: String): Boolean {
        // containsMatchIn is not anchored, so text after the match still passes, as with a
        // youtu.be link followed by ?t=5.
        return YOUTUBE_URL_PATTERNS.any { pattern ->
            pattern.containsMatchIn(url)
        }
    }

    private fun extractVideoId(url: String): String? {
        for (pattern in YOUTUBE_URL_PATTERNS) {
            val match = pattern.find(url)
            if (match != null && match.groupValues.size >= 3) {
                return match.groupValues[2]
            }
        }
        return null
    }
}
