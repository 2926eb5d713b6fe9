/*
 * Turns a finished download into a library song. It checks the file on disk, then merges title,
 * artist, duration and artwork from the enriched result, the bundled metadata, a .info.json
 * sidecar and the existing placeholder row, and writes the song through songDao. After that it may
 * cache a remote thumbnail for the song and its artist, give an artless playlist the song's
 * artwork, ask MediaStore to scan the file and post a success notification. Validation failures
 * return Result.failure without a notification; later exceptions are logged, notified and returned
 * as failure, while coroutine cancellation is rethrown.
 */
package com.ixtedor.music.data.repository

import android.util.Log

import com.ixtedor.music.R
import com.ixtedor.music.domain.model.DownloadMetadata
import com.ixtedor.music.domain.model.DownloadResult
import com.ixtedor.music.domain.model.DownloadStatus
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.util.ThumbnailCache

import java.io.File

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

/**
 * songId keys both the placeholder lookup and the row that is finally written, so the
 * placeholder's playlist and favorite flag carry over to the finished song.
 */
internal suspend fun MusicRepositoryImpl.processCompletedDownload(
        downloadedFilePath: String,
        enrichedResult: DownloadResult?,
        metadata: DownloadMetadata?,
        songId: String,
        // Locally cached thumbnail path, preferred over the remote URL
        localThumbnailPath: String?,
): Result<Song> {
    return try {
        // 1. Validation: Ensure file exists and is NOT empty
        val file = File(downloadedFilePath)
        // A zero-length file fails here; small nonzero files are caught by the stricter 10 KB
        // check further down.
        if (!file.exists() || file.length() == 0L) {
            Log.e(
                    "MusicRepository",
                    "Invalid downloaded file (missing or empty): $downloadedFilePath"
            )
            return Result.failure(Exception("Invalid file: $downloadedFilePath"))
        }

        // 2. Metadata Resolution: enriched result first, then bundled metadata
        var title = enrichedResult?.title ?: metadata?.title
        // Each value takes the enriched result first, then metadata; duration comes only from
        // metadata, and 0 stands for unknown so later sources can fill it.
        var artist = enrichedResult?.artist ?: metadata?.artist
        var thumbnailUrl = enrichedResult?.thumbnailUrl ?: metadata?.thumbnailUrl
        var duration = metadata?.duration ?: 0L

        // Try to extract metadata from .info.json file if available
        val infoJsonFile = File(downloadedFilePath.substringBeforeLast(".") + ".info.json")
        // The sidecar name swaps the last extension, so /music/a.m4a looks for /music/a.info.json,
        // and the finally block deletes it whether or not parsing succeeds.
        if (infoJsonFile.exists()) {
            try {
                val json = org.json.JSONObject(infoJsonFile.readText())
                // Override with info.json values if they're better than current
                val infoArtist = json.optString("artist").ifBlank { json.optString("uploader") }
                val infoTitle = json.optString("track").ifBlank { json.optString("title") }
                // The JSON duration is in seconds: 215 becomes 215000 ms, and a missing key gives
                // 0, leaving the duration unknown.
                val infoDuration =
                        json.optLong("duration", 0) * 1000 // seconds to ms
                val infoThumbnail = json.optString("thumbnail")

                // Use info.json values if current values are null/empty/fallback
                if (artist.isNullOrBlank() || artist == context.getString(R.string.unknown_artist_fallback)) {
                    // Artist is replaced when blank or equal to the localized unknown-artist
                    // string, and only by a nonblank sidecar value; title is replaced only when
                    // blank.
                    artist = infoArtist.takeIf { it.isNotBlank() } ?: artist
                }
                if (title.isNullOrBlank()) {
                    title = infoTitle.takeIf { it.isNotBlank() } ?: title
                }
                // Fills only an unknown duration, so a duration from bundled metadata wins.
                if (duration == 0L) {
                    duration = infoDuration
                }
                if (thumbnailUrl.isNullOrBlank()) {
                    thumbnailUrl = infoThumbnail.takeIf { it.isNotBlank() }
                }

                com.ixtedor.music.util.ComprehensiveLogger.d(
                        "MusicRepository",
                        "Extracted metadata from info.json: $title by $artist"
                )
            } catch (e: Exception) {
                // A malformed sidecar is only logged, and the values resolved before it are kept.
                com.ixtedor.music.util.ComprehensiveLogger.w(
                        "MusicRepository",
                        "Failed to parse info.json",
                        e
                )
            } finally {
                // Always delete the sidecar file
                infoJsonFile.delete()
            }
        }

        // Use initial values only as fallbacks if metadata is still missing
        if (artist == null || title == null) {
            // The placeholder is read only while artist or title is still null; a blank but
            // non-null title is not replaced here.
            val placeholder = songDao.getSongById(songId)
            val existing = placeholder?.song

            if (artist == null)
                    // Artist falls back to the placeholder's artist name, then the localized
                    // unknown-artist string, so after this block title and artist are both
                    // non-null, which the !! below relies on.
                    artist = placeholder?.artist?.name ?: context.getString(R.string.unknown_artist_fallback)
            if (title == null) title = existing?.title ?: "Unknown Title"
            // Duration and thumbnail come from the placeholder only inside this block, so they
            // stay unfilled when artist and title were already known.
            if (duration == 0L) duration = existing?.duration ?: 0L
            if (thumbnailUrl == null) thumbnailUrl = existing?.thumbnailPath
        }

        // 2.5 Integrity Check: Final safety verification
        val finalFile = File(downloadedFilePath)
        // Rechecks the file after the metadata work: anything under 10240 bytes fails, so an
        // 8000-byte file that passed the first check is still rejected.
        if (!finalFile.exists() || finalFile.length() < 10240 /* 10KB */) {
            com.ixtedor.music.util.ComprehensiveLogger.e(
                    "MusicRepository",
                    "Integrity Check Failed: ${finalFile.absolutePath} (Size: ${finalFile.length()} bytes)"
            )
            return Result.failure(Exception("Downloaded file is invalid or empty"))
        }

        if (!finalFile.canRead()) {
            com.ixtedor.music.util.ComprehensiveLogger.e(
                    "MusicRepository",
                    "Readability Check Failed: ${finalFile.absolutePath}"
            )
            return Result.failure(Exception("Downloaded file is not readable"))
        }

        // 3. Prepare Final Song Entity
        val existingPlaceholder = songDao.getSongById(songId)?.song

        // Prefer the placeholder's playlistId, then bundled metadata
        val finalPlaylistId = existingPlaceholder?.playlistId ?: metadata?.playlistId

        // Artwork Resolution: prefer the local thumbnail path over the remote URL
        val finalThumbnailPath = localThumbnailPath ?: thumbnailUrl

        // Maintain favorite status from placeholder (if it existed)
        val isFavorite = existingPlaceholder?.isFavorite ?: false

        // The row is written as COMPLETED with progress 1.0, keeping the playlistId and favorite
        // flag read from the placeholder just above.
        val song =
                Song(
                        id = songId,
                        playlistId = finalPlaylistId,
                        title = title!!,
                        artist = artist!!,
                        duration = duration,
                        filePath = downloadedFilePath,
                        thumbnailPath = finalThumbnailPath,
                        isFavorite = isFavorite,
                        downloadStatus = DownloadStatus.COMPLETED,
                        downloadProgress = 1.0f
                )

        // 4. Insert into database

        songDao.insertSong(toEntityWithArtist(song))

        Log.d("MusicRepository", "Song inserted/updated in library: $title by $artist")
        com.ixtedor.music.util.ComprehensiveLogger.i(
                "MusicRepository",
                "LIFECYCLE: INDEXED - Song $songId inserted into DB"
        )

        // Enhanced thumbnail handling: If thumbnail wasn't downloaded during
        // metadata fetch, try to download it now using ThumbnailCache
        if (localThumbnailPath == null && thumbnailUrl != null &&
                        (thumbnailUrl.startsWith("http") || thumbnailUrl.startsWith("https"))) {
            // Runs only when no local thumbnail was supplied and the resolved artwork is a web
            // URL; the song was stored with that URL, and this swaps in the cached file path.
            try {
                Log.d("MusicRepository", "Downloading thumbnail directly for: $songId")
                val cachedPath = ThumbnailCache.fetchAndPersist(thumbnailUrl, songId, context)
                if (cachedPath != null) {
                    // Update song with cached path and match artist
                    val songEntity = songDao.getSongEntityById(songId)
                    songEntity?.let {
                        songDao.updateSong(it.copy(thumbnailPath = cachedPath))
                        
                        // Match thumbnail to artist
                        val currentSong = songDao.getSongById(songId)
                        val artistEntity = currentSong?.artist
                        if (artistEntity != null) {
                            // The artist takes the song's cached art only when its own thumbnail
                            // is empty or still a web URL, so an existing local artist image is
                            // kept.
                            val currentArtistThumb = artistEntity.thumbnailPath
                            // Only downshift to song art if artist has no verified local path
                            if (currentArtistThumb.isNullOrEmpty() || currentArtistThumb.startsWith("http")) {
                                artistDao.updateArtist(artistEntity.copy(thumbnailPath = cachedPath))

                            }
                        }
                        Log.d("MusicRepository", "Thumbnail updated for: $songId and artist")
                    }
                }
            } catch (e: Exception) {
                // A thumbnail failure is logged and does not fail the download; the song keeps the
                // remote URL.
                Log.w("MusicRepository", "Failed to download thumbnail directly", e)
            }
        }

        // Give the playlist this song's thumbnail if it has none yet
        if (finalPlaylistId != null) {
            // first() reads the playlist flow's current value once. The copy below uses
            // song.thumbnailPath, the value stored at insert, not the cached path from the block
            // above.
            val pl = playlistDao.getPlaylist(finalPlaylistId).first()
            if (pl != null && pl.playlist.thumbnailPath.isNullOrEmpty() &&
                            !song.thumbnailPath.isNullOrEmpty()) {
                playlistDao.insertPlaylist(
                        pl.playlist.copy(thumbnailPath = song.thumbnailPath)
                )
            }
        }

        // 5. Trigger MediaStore indexing
        try {
            // The scan request has no completion callback, and any exception is logged without
            // undoing the song that was already added.
            android.media.MediaScannerConnection.scanFile(
                    context,
                    arrayOf(downloadedFilePath),
                    arrayOf(
                            "audio/mpeg",
                            "audio/mp4",
                            "audio/webm"
                    ),
                    null
            )
            Log.d("MusicRepository", "MediaStore indexing triggered for: $downloadedFilePath")
            com.ixtedor.music.util.ComprehensiveLogger.i(
                    "MusicRepository",
                    "LIFECYCLE: COMPLETED - Song $songId indexed in MediaStore"
            )
        } catch (e: Exception) {
            Log.w("MusicRepository", "MediaStore indexing failed (non-critical)", e)
        }

        // Notify
        notificationRepository.insertNotification(
                context.getString(R.string.download_complete),
                context.getString(R.string.download_success_msg, song.title),
                com.ixtedor.music.data.local.entity.NotificationType.SUCCESS
        )

        Result.success(song)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine stops, rather than the cancel being
        // reported as a failed download.
        throw e
    } catch (e: Exception) {
        Log.e("MusicRepository", "Failed to process completed download", e)
        com.ixtedor.music.util.ComprehensiveLogger.e(
                "MusicRepository",
                "LIFECYCLE: FAILED - Song $songId processing error: ${e.message}",
                e
        )
        
        // Only exceptions reach this failure notification, not the early validation returns. The
        // message names the song by id because its title may never have been resolved.
        notificationRepository.insertNotification(
                context.getString(R.string.download_failed),
                context.getString(R.string.download_error_msg, songId),
                com.ixtedor.music.data.local.entity.NotificationType.ERROR
        )
        
        Result.failure(e)
    }
}
