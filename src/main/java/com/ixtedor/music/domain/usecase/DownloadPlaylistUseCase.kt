/*
 * Turns a playlist URL into a new local playlist whose tracks are queued for download, and returns
 * that playlist's id. Checks run in a fixed order: URL pattern, permissions, storage validity,
 * free space, then extraction. The first check that fails returns a failed Result before any
 * playlist is created. Once extraction yields tracks, it creates the playlist and sets its cover.
 * It then enqueues one single-track request per allowed track, each tagged with the playlist id.
 */
package com.ixtedor.music.domain.usecase

import com.ixtedor.music.data.download.DownloadEngine
import com.ixtedor.music.data.download.DownloadManager
import com.ixtedor.music.data.session.UserSessionManager
import com.ixtedor.music.domain.model.DownloadError
import com.ixtedor.music.domain.model.DownloadMetadata
import com.ixtedor.music.domain.model.DownloadRequest
import com.ixtedor.music.domain.model.DownloadType
import com.ixtedor.music.domain.repository.DownloadRepository
import com.ixtedor.music.domain.repository.MusicRepository
import com.ixtedor.music.domain.repository.PermissionRepository
import com.ixtedor.music.domain.repository.StorageRepository
import javax.inject.Inject

/**
 * Validates a playlist URL, creates a local playlist and enqueues its tracks for download.
 */
class DownloadPlaylistUseCase @Inject constructor(
    private val downloadRepository: DownloadRepository,
    private val permissionRepository: PermissionRepository,
    private val storageRepository: StorageRepository,
    private val musicRepository: MusicRepository,
    private val downloadEngine: DownloadEngine,
    private val downloadManager: DownloadManager,
    private val userSessionManager: UserSessionManager
) {
    suspend operator fun invoke(url: String): Result<String> {
        // Validate playlist URL format
        if (!isValidPlaylistUrl(url)) {
            // The failure carries the message produced by toUserMessage as an
            // IllegalArgumentException, so callers get readable text through
            // exceptionOrNull()?.message.
            return Result.failure(
                IllegalArgumentException(
                    DownloadError.Extraction("Invalid YouTube playlist URL", url).toUserMessage()
                )
            )
        }

        // Check permissions
        if (!permissionRepository.hasAllRequiredPermissions()) {
            // The missing permissions are passed into the error so the user message can name them.
            val missing = permissionRepository.getMissingPermissions()
            return Result.failure(
                SecurityException(
                    DownloadError.Permission("Required permissions not granted", missing).toUserMessage()
                )
            )
        }

        // Validate storage
        val storageValidation = storageRepository.validateStorage()
        if (storageValidation.isFailure) {
            // The fallback exception is used only when the failed validation holds no exception of
            // its own.
            return Result.failure(storageValidation.exceptionOrNull() ?: Exception("Storage validation failed"))
        }

        // Check available space (estimate 200MB minimum for playlists)
        if (!storageRepository.hasEnoughSpace(MIN_REQUIRED_SPACE_BYTES)) {
            // The available bytes are reported next to the required 209,715,200 bytes so the
            // message can show how short the storage is.
            val available = storageRepository.getAvailableSpace()
            return Result.failure(
                IllegalStateException(
                    DownloadError.Storage(
                        "Insufficient storage space for playlist",
                        MIN_REQUIRED_SPACE_BYTES,
                        available
                    ).toUserMessage()
                )
            )
        }

        // Extract playlist metadata
        val playlistResult = downloadEngine.extractPlaylist(url)
        if (playlistResult.isFailure) {
            return Result.failure(playlistResult.exceptionOrNull() ?: Exception("Playlist extraction failed"))
        }

        // A successful result holding null is treated as an empty list, so it fails below with
        // "Playlist is empty".
        val playlistResults = playlistResult.getOrNull() ?: emptyList()
        if (playlistResults.isEmpty()) {
            return Result.failure(Exception("Playlist is empty"))
        }

        // Non-premium users get at most 20 tracks
        val allowedResults = if (userSessionManager.isPremium.value) {
            playlistResults
        } else {
            // take(20) keeps the first 20 tracks in extraction order. For example, 35 tracks
            // become 20, while 12 tracks stay 12. Premium status is read once, when this call
            // runs.
            playlistResults.take(20)
        }

        val first = allowedResults.firstOrNull()
        // The name comes from the first track's playlistTitle, then that track's artist, then a
        // fixed default.
        val playlistName = first?.playlistTitle
            ?: first?.artist
            ?: "Downloaded Playlist"

        val playlist = musicRepository.createPlaylist(name = playlistName)

        val totalTracks = allowedResults.size

        if (first != null) {
            val thumb = first.thumbnailUrl
            if (thumb != null) {
                // The cover is set only when the first track has a thumbnail. Otherwise the
                // playlist keeps whatever cover createPlaylist gave it.
                musicRepository.updatePlaylistCover(playlist.id, thumb)
            }
        }

        // Each request reuses the extracted track id as its download id. The playlistId in the
        // metadata links the finished download back to the new playlist.
        val requests = allowedResults.map { result ->
            DownloadRequest(
                id = result.id,
                url = result.sourceUrl,
                type = DownloadType.SINGLE,
                metadata = DownloadMetadata(
                    title = result.title,
                    artist = result.artist,
                    thumbnailUrl = result.thumbnailUrl,
                    duration = result.duration,
                    viewCount = result.viewCount,
                    playlistId = playlist.id
                )
            )
        }

        // All requests are handed to the manager in a single call.
        downloadManager.enqueue(requests)

        return if (requests.isNotEmpty()) {
            Result.success(playlist.id)
        } else {
            Result.failure(Exception("Failed to enqueue any tracks"))
        }
    }

    private fun isValidPlaylistUrl(url: String): Boolean {
        return PLAYLIST_URL_PATTERNS.any { pattern -> pattern.containsMatchIn(url) }
    }

    companion object {
        /**
         * 200 * 1024 is computed as an Int, and multiplying by 1024L makes the result a Long of
         * 209,715,200.
         */
        private const val MIN_REQUIRED_SPACE_BYTES = 200 * 1024 * 1024L // 200 MB
        private val PLAYLIST_URL_PATTERNS = listOf(
            Regex("""https?://(www\.)?youtube\.com/playlist\?.*list=([a-zA-Z0-9_-]+)"""),
            Regex("""https?://(www\.)?youtube\.com/watch\?.*list=([a-zA-Z0-9_-]+)""")
        )
    }
}
