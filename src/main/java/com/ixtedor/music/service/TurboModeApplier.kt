/*
 * Applies a manual concurrency limit only when the enabled flag is false; when it is true, the
 * current limit is left unchanged.
 */
package com.ixtedor.music.service

import android.util.Log

class TurboModeApplier(
    private val service: DownloadService,
) {
    suspend fun run(
        value: Int,
        enabled: Boolean,
    ) {
        if (!enabled) {
            service.maxConcurrentDownloads = value
            Log.i("DownloadService", "Manual Turbo Mode: ${service.maxConcurrentDownloads} parallel")
        }
    }
}
