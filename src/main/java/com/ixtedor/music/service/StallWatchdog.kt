/*
 * Periodically checks a shared last-progress timestamp, cancels the download's active job once
 * progress stalls, and then exits.
 */
package com.ixtedor.music.service

import android.util.Log

import com.ixtedor.music.domain.model.Download

import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay

class StallWatchdog(
    private val lastProgressUpdateMs: Ref.LongRef,
    private val download: Download,
    private val service: DownloadService,
) {
    suspend fun run() {
        delay(10_000)
        while (true) {
            // No progress for two minutes counts as a stall
            if (System.currentTimeMillis() - lastProgressUpdateMs.element > 120_000L) {
                Log.e("DownloadService", "Stall detected for ${download.id}, killing process")
                service.activeDownloads[download.id]?.cancel(CancellationException("Download stalled"))
                break
            }
            delay(10_000)
        }
    }
}
