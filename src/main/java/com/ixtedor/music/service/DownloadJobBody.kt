/*
 * Runs one download through the service's engine and records the outcome. While it runs, the
 * progress callback writes a fresh Downloading state into the shared downloadStates map, stamps
 * lastProgressUpdateMs and feeds the speed statistics, and the log callback picks the file path
 * out of yt-dlp output and saves it in the background. When the engine returns, a success is
 * passed to the music repository for processing, and only then is Completed or Failed written to
 * the download repository. An engine failure goes to the service's own failure handler.
 */
package com.ixtedor.music.service

import android.util.Log
import com.ixtedor.music.domain.model.Download
import com.ixtedor.music.domain.model.DownloadError
import com.ixtedor.music.domain.model.DownloadState
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class DownloadJobBody(
    private val service: DownloadService,
    private val download: Download,
    private val lastProgressUpdateMs: Ref.LongRef
) {
    suspend fun run() {
        // Each progress tick replaces the whole Downloading entry for this id, always with 0L in
        // its third field. Speeds of zero or below never reach the samples or the average.
        val result =
            service.downloadEngine.download(
                request = download.request,
                onProgress = { progress, eta, speedBps ->
                    // Update our activity timer - we're still downloading!
                    lastProgressUpdateMs.element = System.currentTimeMillis()

                    val state =
                        DownloadState.Downloading(
                            progress,
                            eta,
                            0L,
                            speedBps
                        )
                    service.downloadStates[download.id] = state

                    // Track recent speed samples
                    if (speedBps > 0) {
                        // recentSpeeds is shared, so the add, the trim and the average happen
                        // together under its lock; the list stays at 50 samples at most. The
                        // average moves a tenth toward each sample: 1000 then 2000 gives 1100.
                        synchronized(service.recentSpeeds) {
                            service.recentSpeeds.add(speedBps)
                            // Keep only last 50 samples
                            if (service.recentSpeeds.size > 50) {
                                // Samples are appended at the end, so index 0 holds the oldest
                                // one.
                                service.recentSpeeds.removeAt(0)
                            }

                            // Update rolling average (exponential moving average for smoothing)
                            service.averageSpeedBps = (service.averageSpeedBps * 0.9 + speedBps * 0.1).toLong()
                        }
                    }
                },
                onLog = { line ->
                    Log.d("DownloadService", "yt-dlp: $line")

                    // Intercept the full file path when yt-dlp prints it
                    val path = when {
                        // Scenario 1: Fresh download
                        line.contains("[download] Destination:") -> {
                            // For example "[download] Destination: /music/a.webm" gives
                            // "/music/a.webm".
                            line.substringAfter("[download] Destination:").trim()
                        }
                        // Scenario 2: File already exists
                        line.contains("[download]") && line.contains("has already been downloaded") -> {
                            // For example "[download] /music/a.webm has already been downloaded"
                            // gives "/music/a.webm".
                            line.substringAfter("[download]")
                                .substringBefore("has already been downloaded")
                                .trim()
                        }
                        else -> null
                    }

                    // Only update the database if we successfully found a valid path
                    if (!path.isNullOrEmpty()) {
                        // The write is launched and never awaited, so the callback does not wait
                        // on it. It may finish after run returns or after later state writes.
                        service.serviceScope.launch {
                            service.downloadRepository.updateFilePath(download.id, path)
                        }
                    }
                }
            )

        // The live entry is dropped before processing begins, so downloadStates holds nothing for
        // this id while the file is processed. On failure, the original download and its error go
        // to handleDownloadFailure unchanged.
        result.fold(
            onSuccess = { downloadResult ->
                // Drop the live progress state
                service.downloadStates.remove(download.id)

                val filePath = downloadResult.files.firstOrNull() ?: ""
                if (filePath.isNotEmpty()) {
                    // Hand processing of the finished file to MusicRepository
                    val processResult = service.musicRepository.processCompletedDownload(
                        songId = download.id,
                        downloadedFilePath = filePath,
                        metadata = download.request.metadata,
                        localThumbnailPath = downloadResult.thumbnailFile,
                        enrichedResult = downloadResult
                    )

                    // The Completed size is read from disk at this moment, and File.length gives 0
                    // if the file is no longer there. A processing error becomes an Unknown
                    // failure that keeps the original exception.
                    processResult.fold(
                        onSuccess = { song ->
                            Log.d("DownloadService", "Song processed and added to library: ${song.title}")
                            // Only set final state after processing succeeds
                            service.downloadRepository.updateDownloadState(
                                download.id,
                                DownloadState.Completed(
                                    filePath = filePath,
                                    fileSize = File(filePath).length()
                                )
                            )
                        },
                        onFailure = { error ->
                            Log.e("DownloadService", "Failed to process downloaded file", error)

                            // Mark as failed
                            service.downloadRepository.updateDownloadState(
                                download.id,
                                DownloadState.Failed(
                                    DownloadError.Unknown("Processing failed: ${error.message}", error)
                                )
                            )
                        }
                    )
                } else {
                    // An engine success with an empty file list, or with an empty first entry, is
                    // stored as a failure, never as completed.
                    Log.e("DownloadService", "Download succeeded but no file path returned")
                    service.downloadRepository.updateDownloadState(
                        download.id,
                        DownloadState.Failed(
                            DownloadError.Unknown("No file path in result")
                        )
                    )
                }
            },
            onFailure = { error ->
                service.handleDownloadFailure(download, error)
            }
        )
    }
}
