/*
 * Suspends the calling coroutine for backoff milliseconds, and can be cancelled.
 */
package com.ixtedor.music.service

import kotlinx.coroutines.delay

class DownloadRetryDelay(private val backoff: Long) {
    suspend fun run() {
        delay(backoff)
    }
}
